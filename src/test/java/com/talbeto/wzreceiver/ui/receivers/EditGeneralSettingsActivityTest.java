/*
 * Tests that the general settings screen shows and saves its four check boxes. A saved bean with
 * two switches on is read back as a four-digit string, one digit per box. Three boxes are then
 * toggled by their labels, with a confirmation dialog on the switched-off box, and the result is
 * saved. Reopening must show the new digits and raise no further dialog.
 */
package com.talbeto.wzreceiver.ui.receivers;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.TestSupport;
import com.talbeto.wzreceiver.domain.GeneralSettingsBean;
import com.talbeto.wzreceiver.util.GeneralSettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditGeneralSettingsActivityTest {

    private Activity a;

    /** Shows stored switches; checking "switched off" shows its notice; saves all four. */
    @Test
    public void showsAndSavesSwitches() throws Exception {
        // This class has no @Before, so the database is reset here.
        TestSupport.freshDatabase();
        GeneralSettingsBean bean = new GeneralSettingsBean();
        bean.setHideGoing(true);
        bean.setPlayVibrate(true);
        GeneralSettingsStore.saveSettings(RuntimeEnvironment.getApplication(), bean);
        // The digits follow the order of open()'s id list: hide going, play sound, vibrate,
        // switched-off notice; "1010" means hide going and vibrate are on.
        assertEquals("1010", open());
        // Hide going goes from 1 to 0, play sound from 0 to 1, and the switched-off box from 0 to
        // 1, which raises the confirmation dialog.
        tap(R.string.label_hide_going);
        tap(R.string.label_play_sound);
        tap(R.string.label_notif_switch_off);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.confirm_switch_off), shadowOf(d).getMessage().toString());
        // Confirming leaves the switched-off box checked, as the "0111" read after the save shows.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tap(R.string.save);
        assertTrue(a.isFinishing());
        assertEquals("0111", open());
        // The reopened screen shows the box checked without raising a new dialog, so the latest
        // dialog is still the one confirmed above.
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }

    private String open() {
        a = Robolectric.buildActivity(EditGeneralSettingsActivity.class).setup().get();
        String shown = "";
        // The order of these ids fixes the order of the digits in the returned string.
        for (int id : new int[]{R.id.cbHideGoing, R.id.cbPlaySound, R.id.cbPlayVibrate, R.id.cbNotifSwitchOff}) {
            shown += ((CheckBox) a.findViewById(id)).isChecked() ? "1" : "0";
        }
        return shown;
    }

    private void tap(int label) {
        // Clicks the view with the given label string through TestSupport.click.
        TestSupport.click(a, label);
    }
}
