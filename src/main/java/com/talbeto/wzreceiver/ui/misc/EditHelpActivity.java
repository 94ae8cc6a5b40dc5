package com.talbeto.wzreceiver.ui.misc;

import android.os.Bundle;
import android.widget.TextView;

import com.talbeto.wzreceiver.R;
import com.lanrensms.base.BaseSubActivity;

/**
 * Shows a help text: the title comes in the extra "helpTitle", the string resource id of the
 * text in the int extra "helpContentResId".
 */
public class EditHelpActivity extends BaseSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_help);
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("helpTitle"));
        TextView tvHelpContent = findViewById(R.id.tvHelpContent);
        tvHelpContent.setText(getIntent().getIntExtra("helpContentResId", 0));
    }
}
