/*
 * Shows the stored net numbers in a list backed by the very List object the adapter wraps, so
 * editing that list and calling notifyDataSetChanged redraws it. onAddNetNumber checks and appends
 * a typed number, and a tap on a row removes it. Both paths save the whole list through
 * FwdByNetSettings before redrawing.
 */
package com.talbeto.wzreceiver.ui.rule;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.util.FwdByNetSettings;
import com.talbeto.wzreceiver.util.PhoneNumberValidator;
import com.lanrensms.base.BaseSubActivity;
import com.lanrensms.base.util.StringHelper;

import java.util.List;

/**
 * Adds and removes the net numbers. Every change is stored at once.
 */
public class EditFwdByNetTargetsActivity extends BaseSubActivity {

    private EditText etNetNumber;
    private List<String> numbers;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because BaseSubActivity looks up the toolbar
        // there and would get none otherwise.
        setContentView(R.layout.activity_edit_fwdbynet_targets);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_net_numbers));

        etNetNumber = findViewById(R.id.etNetNumber);
        numbers = FwdByNetSettings.getNetNumbers(this);
        // The adapter keeps this same list, so numbers must stay the one instance; assigning a new
        // list would leave the adapter showing the old one.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, numbers);
        ListView lvNetTargets = findViewById(R.id.lvNetTargets);
        lvNetTargets.setAdapter(adapter);
        // Tapping a number removes it.
        lvNetTargets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index in that same list, so it indexes numbers directly.
                numbers.remove(position);
                FwdByNetSettings.saveNetNumbers(EditFwdByNetTargetsActivity.this, numbers);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds the typed number unless it is blank or invalid; a number already in the list is not
     * added twice.
     */
    public void onAddNetNumber(View view) {
        // Trimmed before the checks, so spaces around the number are neither stored nor enough to
        // make it count as a different number.
        String number = etNetNumber.getText().toString().trim();
        if (StringHelper.isBlank(number) || !PhoneNumberValidator.isValid(number)) {
            Toast.makeText(this, R.string.invalid_number, Toast.LENGTH_SHORT).show();
            return;
        }
        // contains compares whole strings, so the same number written in another form counts as
        // new.
        if (!numbers.contains(number)) {
            numbers.add(number);
            FwdByNetSettings.saveNetNumbers(this, numbers);
            adapter.notifyDataSetChanged();
        }
        // Cleared after a duplicate too, but not after an invalid entry, which stays in the field
        // for editing.
        etNetNumber.setText("");
    }
}
