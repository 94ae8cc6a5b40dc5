/*
 * Tests the forward switch and the stats and quota views of the main screen. The first test
 * listens on a local broadcast, clicks the switch twice and checks, after each click, the stored
 * setting, the "FWDSMS_ONGOING_STATE" entry and the values broadcast in order. The second test
 * shows the stats hidden without READ_SMS. It then builds a new activity after granting the
 * permission and flagging an unlimited quota, and checks that only the remaining count is shown.
 */
package com.talbeto.wzreceiver.ui.main.forwarder;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.TestSupport;
import com.talbeto.wzreceiver.db.KeyValueStore;
import com.talbeto.wzreceiver.ui.main.MainActivity;
import com.talbeto.wzreceiver.util.ForwardSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForwarderPresenterTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
    }

    /** Flipping the switch stores it, records the ongoing state and broadcasts the change. */
    @Test
    public void switchStoresStartsStopsAndBroadcasts() throws Exception {
        // Collects the boolean of each broadcast in arrival order, so the final string shows both
        // how many were sent and their order.
        final List<Boolean> received = new ArrayList<Boolean>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default of true means a broadcast without the extra would be recorded as
                // true.
                received.add(intent.getBooleanExtra("com.example.wozhuan3.FWD_SWITCH_CHANGED", true));
            }
        }, new IntentFilter("com.example.wozhuan3.FWD_SWITCH_CHANGED"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        KeyValueStore kvs = KeyValueStore.getInstance(activity);

        // The switch starts on for a fresh database, so this first click turns forwarding off.
        activity.findViewById(R.id.swForward).performClick();
        TestSupport.settle();
        assertFalse(ForwardSettings.isEnabled(activity));
        assertEquals("false", kvs.getValue("FWDSMS_ONGOING_STATE"));

        activity.findViewById(R.id.swForward).performClick();
        TestSupport.settle();
        assertTrue(ForwardSettings.isEnabled(activity));
        assertEquals("true", kvs.getValue("FWDSMS_ONGOING_STATE"));
        // Exactly one broadcast per click, in click order; none was sent when the screen started.
        assertEquals("[false, true]", received.toString());
    }

    /** Stats show only with READ_SMS; an unlimited quota shows the remaining count alone. */
    @Test
    public void statsNeedReadSmsAndFollowQuota() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        // READ_SMS has not been granted yet in this test, so both views must be GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.tvStats).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvQuota).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        KeyValueStore.getInstance(activity).putValue("DB_UNLIMITED_QUOTA", "true");
        // A new activity is built after the grant and the flag are in place, so its views are
        // filled with both.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        // With the unlimited flag only the remaining count shows, unlike the "1 forwarded this
        // month, 29 free left" form in the main screen test.
        assertEquals("30 left", ((TextView) activity.findViewById(R.id.tvQuota)).getText().toString());
    }
}
