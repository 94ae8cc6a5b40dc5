/*
 * A screen that lists net numbers with checkboxes and returns the chosen numbers to the activity
 * that started it. onCreate reads an optional singleSelectionMode flag from the intent, hands it
 * to a NetNumberAdapter, and makes row taps toggle each number's checked state. The save button
 * then packs the adapter's selected numbers into the result and closes, while onResume gives the
 * adapter this activity as host again after the targets editor returns.
 */
package com.talbeto.wzreceiver.ui.rule;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.domain.NetNumber;
import com.lanrensms.base.BaseSubActivity;

public class ChooseNetNumbersActivity extends BaseSubActivity {

    private NetNumberAdapter adapter;
    private boolean singleSelectionMode = false;

    public ChooseNetNumbersActivity() {
        Log.d("WzRecv", "in constructor of " + ChooseNetNumbersActivity.class.getName());
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_net_numbers);
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The flag stays false when the intent has no extras, so multi-selection is the
            // default.
            singleSelectionMode = intent.getBooleanExtra("singleSelectionMode", false);
        }
        ListView lvNetNumbers = findViewById(R.id.lvNetNumbers);
        lvNetNumbers.setFastScrollEnabled(true);
        adapter = new NetNumberAdapter(this);
        adapter.setSingleSelectionMode(singleSelectionMode);
        adapter.setHost(this);
        lvNetNumbers.setAdapter(adapter);
        lvNetNumbers.setFastScrollEnabled(true);
        lvNetNumbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In single selection mode every check is cleared before the tapped number is
                // toggled, so earlier choices do not remain beside it.
                if(singleSelectionMode) {
                    adapter.clearChecked();
                }
                NetNumber netNumber = (NetNumber) adapter.getItem(position);

                netNumber.toggleChecked();

                // The row's tag must be a NetNumberViewHolder; only the tapped row's checkbox is
                // set directly from the number's new state.
                NetNumberViewHolder viewHolder = (NetNumberViewHolder) view.getTag();
                        viewHolder.getCheckBox().setChecked(netNumber.isChecked());
            }
        });

        setTitle(getString(R.string.hint_chooseNet));
    }

    public void onManageNetNumbers(View view) {
        Intent intent = new Intent(this, EditFwdByNetTargetsActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(adapter!=null) {
            adapter.setHost(this);
        }
    }

    public void onSaveNetSelections(View view) {
        Intent intent = new Intent();
        // The caller reads the chosen numbers as a string list under the extra selectedNetNumbers.
        intent.putStringArrayListExtra("selectedNetNumbers", adapter.getSelectedNumbers());

        setResult(RESULT_OK, intent);
        finish();
    }
}
