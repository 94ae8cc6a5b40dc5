/*
 * Lets the user view and change four notification settings. initViews binds the four check boxes
 * and ticks each one from GeneralSettingsStore, so the screen opens on the stored state. The only
 * write in this class is in onSaveGeneralSettings. It copies all four boxes into one
 * GeneralSettingsBean, saves that bean in a single call, shows toasts and closes the screen.
 */
package com.talbeto.wzreceiver.ui.receivers;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.domain.GeneralSettingsBean;
import com.talbeto.wzreceiver.util.GeneralSettingsStore;
import com.lanrensms.base.BaseSubActivity;
import com.lanrensms.base.util.DialogUtils;

public class EditGeneralSettingsActivity extends BaseSubActivity {

    private CheckBox hideGoingBox, playSoundBox, playVibrateBox, notifSwitchOffBox;

    private void initViews() {

        hideGoingBox = findViewById(R.id.cbHideGoing);
        playSoundBox = findViewById(R.id.cbPlaySound);
        playVibrateBox = findViewById(R.id.cbPlayVibrate);
        notifSwitchOffBox = findViewById(R.id.cbNotifSwitchOff);


        hideGoingBox.setChecked(GeneralSettingsStore.getHideGoing(this));
        playSoundBox.setChecked(GeneralSettingsStore.getPlaySound(this));
        playVibrateBox.setChecked(GeneralSettingsStore.getPlayVibrate(this));
        // Every box gets its stored value before the listener below is attached. Restoring a
        // stored switch-off state therefore never pops up the confirmation dialog.
        notifSwitchOffBox.setChecked(GeneralSettingsStore.getSwitchedOff(this));

        // Only ticking the switch-off box opens a confirmation; unticking shows nothing. The box
        // stays ticked whatever the user answers, so the choice still takes effect only when the
        // user saves.
        notifSwitchOffBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DialogUtils.showConfirm(EditGeneralSettingsActivity.this, R.string.confirm_title,
                            R.string.confirm_switch_off, new DialogUtils.OnConfirmListener() {
                                @Override
                                public void onConfirm(int which) {
                                    //do nothing
                                }
                            });
                }
            }
        });


    }

    @Override
    protected String[] getRequiredPermissions() {
        return null;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected boolean hasMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is inflated before super.onCreate, so the toolbar id returned by getToolbarId
        // already exists while the base class runs. initViews must come after both, since it looks
        // up views in this layout.
        setContentView(R.layout.activity_edit_general_settings);
        super.onCreate(savedInstanceState);

        initViews();

        setTitle(getString(R.string.titleGeneralSettings));
    }


    /**
     * It is public and takes a single View, the form an XML onClick handler needs. It reads the
     * check-box fields, so initViews must already have bound them.
     */
    public void onSaveGeneralSettings(View view) {
        GeneralSettingsBean settingsBean = new GeneralSettingsBean();
        settingsBean.setHideGoing(hideGoingBox.isChecked());
        settingsBean.setPlaySound(playSoundBox.isChecked());
        settingsBean.setPlayVibrate(playVibrateBox.isChecked());
        settingsBean.setSwitchedOff(notifSwitchOffBox.isChecked());

        GeneralSettingsStore.saveSettings(this, settingsBean);

        // The toasts from this method queue and show one after another. finish does not cancel
        // them, so they still appear after the screen closes.
        String notificationStatus =
                settingsBean.isSwitchedOff() ? getString(R.string.switched_off) :
                        getString(R.string.switched_on);
        Toast.makeText(this, notificationStatus, Toast.LENGTH_SHORT).show();

        Toast.makeText(this, R.string.save_ok, Toast.LENGTH_SHORT).show();
        Toast.makeText(this, R.string.need_restart, Toast.LENGTH_LONG).show();

        finish();
    }


}
