/*
 * Tests the network forwarding screens: the settings editor, its FAQ link, and choosing numbers
 * managed in the targets editor. The choose helper idles the main looper before each list click so
 * that the list's pending work has run. It then saves and returns the "selectedNetNumbers" result.
 * The numbers test carries state from the targets editor back to the choose screen by pausing and
 * resuming it. It then checks both multi and single selection.
 */
package com.talbeto.wzreceiver.ui.rule;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.TestSupport;
import com.talbeto.wzreceiver.util.FwdByNetSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FwdByNetScreensTest {

    /**
     * The application context, used to seed and read the stored settings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
    }

    private static List<String> choose(ChooseNetNumbersActivity a, int... rows) {
        ListView lv = a.findViewById(R.id.lvNetNumbers);
        for (int row : rows) {
            shadowOf(Looper.getMainLooper()).idle();
            // Clicks by position in the current list order; each row is selected before the Save
            // click ends the selection.
            shadowOf(lv).performItemClick(row);
        }
        TestSupport.click(a, R.string.save);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The chosen numbers come back in this extra of the result intent.
        return shadowOf(a).getResultIntent().getStringArrayListExtra("selectedNetNumbers");
    }

    /** The settings screen shows the stored values, refuses a limit that is no number, saves. */
    @Test
    public void settingsShowRefuseAndSave() {
        // As the asserts show, the arguments are the net switch, the push-by-old switch, the
        // discard-retry switch and the retry limit.
        FwdByNetSettings.saveSettings(app, true, false, true, 7);
        EditFwdByNetActivity a = Robolectric.buildActivity(EditFwdByNetActivity.class).setup().get();
        CheckBox net = a.findViewById(R.id.cbFwdByNetSwitch);
        EditText limit = a.findViewById(R.id.etFwdByNetPushDiscardRetryLimit);
        assertTrue(net.isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.cbFwdByNetPushByOldSwitch)).isChecked());
        assertTrue(((CheckBox) a.findViewById(R.id.cbFwdByNetPushDiscardRetrySwitch)).isChecked());
        assertEquals("7", limit.getText().toString());
        net.setChecked(false);
        // A blank limit is no number, so the save below is refused.
        limit.setText("");
        TestSupport.click(a, R.string.save);
        assertEquals(a.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The refused save stored nothing: the net switch unchecked on screen is still on in
        // storage.
        assertTrue(FwdByNetSettings.isFwdByNetEnabled(app));
        limit.setText("12");
        TestSupport.click(a, R.string.save);
        assertTrue(a.isFinishing());
        // With a valid limit the save goes through: the net switch is now stored off, discard
        // retry stays on, and the limit is 12.
        assertFalse(FwdByNetSettings.isFwdByNetEnabled(app));
        assertTrue(FwdByNetSettings.isDiscardRetryEnabled(app));
        assertEquals(12, FwdByNetSettings.getDiscardRetryLimit(app));
    }

    /** The FAQ button opens the link, or shows openweb_failed when nothing can. */
    @Test
    public void faqOpensLinkOrFails() {
        EditFwdByNetActivity a = Robolectric.buildActivity(EditFwdByNetActivity.class).setup().get();
        TestSupport.click(a, R.string.fwdbynet_faq);
        // By default Robolectric records the started intent without resolving it, so the first
        // click succeeds.
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http", view.getData().getScheme());
        // checkActivities(true) makes startActivity throw when no activity matches the intent; the
        // screen then shows openweb_failed instead.
        shadowOf(app).checkActivities(true);
        TestSupport.click(a, R.string.fwdbynet_faq);
        assertEquals(a.getString(R.string.openweb_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Numbers managed from the choose screen show there; multi mode returns both taps, single mode the last. */
    @Test
    public void manageAndChooseNetNumbers() {
        ActivityController<ChooseNetNumbersActivity> c = Robolectric.buildActivity(ChooseNetNumbersActivity.class).setup();
        TestSupport.click(c.get(), R.string.manage_net_numbers);
        // The targets editor is built from the intent the choose screen started, so it gets
        // whatever that intent carries.
        EditFwdByNetTargetsActivity m = Robolectric.buildActivity(EditFwdByNetTargetsActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        EditText et = m.findViewById(R.id.etNetNumber);
        // Five entries go in, including a number with a dash and a repeated "222".
        for (String n : new String[]{"+111", "1-2", "222", "222", "333"}) {
            et.setText(n);
            TestSupport.click(m, R.string.add_net_number);
        }
        // Only one toast was shown for all five adds.
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the third row of the targets list removes it; the choose screen below lists two
        // numbers.
        shadowOf((ListView) m.findViewById(R.id.lvNetTargets)).performItemClick(2);
        // Pausing and resuming the choose screen makes it show the numbers changed in the
        // meantime, as the counts after it show.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = c.get().findViewById(R.id.lvNetNumbers);
        // getChildCount counts only the rows laid out after the looper has idled.
        assertEquals(2, lv.getChildCount());
        assertEquals("222", ((TextView) lv.getChildAt(1)).getText().toString());
        // In the default multi mode, taps on rows 0 and 1 return both numbers in list order.
        assertEquals(Arrays.asList("+111", "222"), choose(c.get(), 0, 1));
        ChooseNetNumbersActivity one = Robolectric.buildActivity(ChooseNetNumbersActivity.class,
                new Intent(app, ChooseNetNumbersActivity.class).putExtra("singleSelectionMode", true)).setup().get();
        // With "singleSelectionMode" set, the same two taps return only the last one, "222".
        assertEquals(Collections.singletonList("222"), choose(one, 0, 1));
    }
}
