/*
 * A settings screen for forwarding over the network, with switches for the feature itself, for
 * pushByOld and for discarding after retries, plus a retry limit. onCreate warns when
 * LocalPhoneReader reports the phone as not registered, then initViews loads each control from
 * FwdByNetSettings. onSaveFwdByNetSettings checks the limit, saves all four values together, tells
 * ConfigHelper and broadcasts a net config change before closing. Other buttons open the targets
 * editor or a help page in the browser.
 */
package com.talbeto.wzreceiver.ui.rule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrensms.base.util.StringHelper;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.util.BroadcastUtils;
import com.talbeto.wzreceiver.util.ConfigHelper;
import com.talbeto.wzreceiver.util.FwdByNetSettings;
import com.talbeto.wzreceiver.util.LocalPhoneReader;
import com.lanrensms.base.BaseSubActivity;
import com.lanrensms.base.util.DialogUtils;

public class EditFwdByNetActivity extends BaseSubActivity {

    private CheckBox fwdByNetSwitch;
    private CheckBox pushByOldSwitch;
    private CheckBox discardRetrySwitch;
    private EditText discardRetryLimit;
    private ProgressDialog progressDialog;


    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected boolean isSaveEnabled() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_fwdbynet);

        super.onCreate(savedInstanceState);
        if(!LocalPhoneReader.isRegistered(this, true)) {
            // The notice does nothing on confirm, and the screen loads in either case.
            DialogUtils.showConfirm(this, R.string.confirm_title, R.string.not_registered_desc, new DialogUtils.OnConfirmListener() {
                @Override
                public void onConfirm(int which) {
                }
            });
        }
        initViews();
        setTitle(getString(R.string.navFwdByNet));
    }

    private void initViews() {
        fwdByNetSwitch = findViewById(R.id.cbFwdByNetSwitch);
        boolean isFwdByNet = FwdByNetSettings.isFwdByNetEnabled(this);
        fwdByNetSwitch.setChecked(isFwdByNet);

        pushByOldSwitch = findViewById(R.id.cbFwdByNetPushByOldSwitch);
        boolean isPushByOld = FwdByNetSettings.isPushByOldEnabled(this);
        pushByOldSwitch.setChecked(isPushByOld);

        // The listener is attached only after the stored value is set, so loading never shows the
        // dialog; only a user checking the switch does.
        pushByOldSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Confirming does nothing, so the switch stays checked.
                    DialogUtils.showConfirm(EditFwdByNetActivity.this, R.string.confirm_title, R.string.confirm_wx_old, new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirm(int which) {
                        }
                    });
                }
            }
        });

        discardRetrySwitch = findViewById(R.id.cbFwdByNetPushDiscardRetrySwitch);

        boolean isRetry = FwdByNetSettings.isDiscardRetryEnabled(this);
        discardRetrySwitch.setChecked(isRetry);

        discardRetryLimit = findViewById(R.id.etFwdByNetPushDiscardRetryLimit);
        // The stored limit is shown as plain decimal text, which onSaveFwdByNetSettings parses
        // back.
        discardRetryLimit.setText(String.valueOf(FwdByNetSettings.getDiscardRetryLimit(this)));
    }

    public void onManageNetNumbers(View view) {
        Intent intent = new Intent(this, EditFwdByNetTargetsActivity.class);
        startActivity(intent);
    }

    public void onViewFwdByNetFAQ(View view) {
        Uri uri = Uri.parse("http://www.smsforward.example?t=help_ss");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // When no app can open the page, startActivity throws and a toast is shown instead.
            startActivity(it);
        } catch (Exception e) {
            Toast.makeText(this, R.string.openweb_failed, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void onRefreshFwdByNet(View view) {
    }

    public void onSaveFwdByNetSettings(View view) {
        String discardRetryNumStr = discardRetryLimit.getText().toString().trim();

        // The text must pass StringHelper.isNumeric before Integer.parseInt. If it fails, the screen stays open and
        // nothing is saved.
        if (!StringHelper.isNumeric(discardRetryNumStr)) {
            Toast.makeText(this, R.string.invalid_number, Toast.LENGTH_SHORT).show();
            return;
        }

        int discardRetryNum = Integer.parseInt(discardRetryNumStr);
        // All four values are saved in one call, so the switch states are stored only when the
        // limit is valid.
        FwdByNetSettings.saveSettings(this, fwdByNetSwitch.isChecked(),
                pushByOldSwitch.isChecked(),
                discardRetrySwitch.isChecked(),
                discardRetryNum);

        // notifyChanged and the broadcast below run only after the save, so anything reacting to
        // them reads the new values.
        ConfigHelper.notifyChanged(this);

        BroadcastUtils.sendAction(this, "com.example.forwarder.NET_CONFIG_CHANGED");

        Toast.makeText(this, R.string.save_ok, Toast.LENGTH_LONG).show();
        finish();
    }
}
