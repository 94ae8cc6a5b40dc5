/*
 * Tests the registration screen: binding a phone number with white names, unbinding, rejecting bad
 * input and saving offline. The save helper opens a new screen, fills both fields, taps Save and
 * asserts the expected toast. The stored helper reads the key-value entries that the screen
 * writes, "user.mobile" and "DB_WHITE_NAMES".
 */
package com.talbeto.wzreceiver.ui.receivers;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.TestSupport;
import com.talbeto.wzreceiver.db.KeyValueStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditRegisterActivityTest {

    private Activity a;

    @Before
    public void setUp() throws Exception {
        // Resets the database before each test, so "user.mobile" starts unset and reads back as
        // null until a bind stores it.
        TestSupport.freshDatabase();
    }

    /** Valid input binds, is stored, closes; reopened, shows it; unregister clears the mobile. */
    @Test
    public void bindsStoresThenUnbinds() throws Exception {
        // save() opens a new screen each time, so the screen checked below is the one that
        // accepted this input.
        save("+861380", "mum,dad", R.string.bind_account_ok);
        assertTrue(a.isFinishing());
        assertEquals("+861380", stored("user.mobile"));
        assertEquals("mum,dad", stored("DB_WHITE_NAMES"));
        open();
        assertEquals("+861380", text(R.id.etLocalPhone));
        assertEquals("mum,dad", text(R.id.etWhiteNames));
        // The unregister button shows once a mobile number is stored.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnUnRegister).getVisibility());
        tap(R.string.btn_unregister);
        assertTrue(a.isFinishing());
        // Unregistering leaves an empty string, not null; null means the key was never stored, as
        // in rejectsBadInput.
        assertEquals("", stored("user.mobile"));
    }

    /** Empty/invalid phone and empty white names show their messages and bind nothing. */
    @Test
    public void rejectsBadInput() throws Exception {
        // An empty number, one with a dash and a lone plus sign are each refused with
        // invalid_localphone.
        for (String phone : new String[]{"", "138-0000", "+"}) {
            save(phone, "mum", R.string.invalid_localphone);
        }
        // White names made only of a space count as missing once the number is valid.
        save("13800000000", " ", R.string.invalid_whitenames);
        // None of the refused saves showed any dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(stored("user.mobile"));
    }

    /** Offline, the need-network notice shows; saving binds nothing. */
    @Test
    public void offlineShowsNeedNetwork() throws Exception {
        // A null active network is how the test makes the device look offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        save("13800000000", "mum", R.string.confirm_need_network);
        // The same text appears both as the toast checked in save() and as an alert dialog.
        assertEquals(a.getString(R.string.confirm_need_network), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(stored("user.mobile"));
    }

    private void open() {
        a = Robolectric.buildActivity(EditRegisterActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void tap(int label) throws Exception {
        // Clears earlier toasts, so showedToast in save() sees only the toasts from this tap.
        ShadowToast.reset();
        TestSupport.click(a, label);
        TestSupport.settle();
    }

    private void save(String phone, String whiteNames, int toast) throws Exception {
        open();
        ((TextView) a.findViewById(R.id.etLocalPhone)).setText(phone);
        ((TextView) a.findViewById(R.id.etWhiteNames)).setText(whiteNames);
        tap(R.string.save);
        // showedToast matches any toast shown since the reset, not only the latest.
        assertTrue(ShadowToast.showedToast(a.getString(toast)));
    }

    private String stored(String key) {
        // Returns null for a key never written, which the failure tests rely on.
        return KeyValueStore.getInstance(a).getValue(key);
    }
}
