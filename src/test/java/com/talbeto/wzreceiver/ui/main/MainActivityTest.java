/*
 * Robolectric tests of the main screen, each run on a database reset in setUp. The first test
 * seeds two forward logs, a launch count and the READ_SMS grant, then builds and recreates
 * MainActivity. It checks the switch, the counters, the stats and quota texts, and that the launch
 * threshold is reached. The second test fills a fake options menu and selects each item in turn,
 * building every started screen from its intent. It checks that screen's up arrow and Save item,
 * and that the chosen item closes it.
 */
package com.talbeto.wzreceiver.ui.main;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.Switch;
import android.widget.TextView;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.TestSupport;
import com.talbeto.wzreceiver.db.ForwardLogDao;
import com.talbeto.wzreceiver.db.KeyValueStore;
import com.talbeto.wzreceiver.domain.SMSForwardLog;
import com.talbeto.wzreceiver.ui.main.pushlogs.PushLogsActivity;
import com.talbeto.wzreceiver.ui.receivers.EditGeneralSettingsActivity;
import com.talbeto.wzreceiver.ui.receivers.EditRegisterActivity;
import com.talbeto.wzreceiver.ui.rule.EditEmailFwdTemplateActivity;
import com.talbeto.wzreceiver.ui.rule.EditFwdByNetActivity;
import com.talbeto.wzreceiver.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from the state TestSupport.freshDatabase
        // sets up rather than from rows left by another test.
        TestSupport.freshDatabase();
    }

    private MainActivity start() throws Exception {
        // setup() takes the activity through create, start and resume; settle runs after it so the
        // views are read only once it returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        return activity;
    }

    /**
     * Stores a forward log with only its time set, through the DAO singleton for the application
     * context.
     */
    private static void log(long time) {
        SMSForwardLog log = new SMSForwardLog();
        log.setTime(time);
        ForwardLogDao.getInstance(RuntimeEnvironment.getApplication()).insert(log);
    }

    /** The start, and a recreate after it, show the forwarder screen's values; launches are counted. */
    @Test
    public void startShowsForwarderScreen() throws Exception {
        // Granted before the activity is built, because without READ_SMS the stats and quota views
        // stay hidden.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        log(System.currentTimeMillis());
        // The L keeps the product in long: 62*24*3600*1000 = 5,356,800,000 ms, which is past the
        // int limit of 2,147,483,647. Sixty-two days back lies outside the current month, so the
        // totals below read 2 overall but 1 this month.
        log(System.currentTimeMillis() - 62L * 24 * 3600 * 1000);
        KeyValueStore.getInstance(RuntimeEnvironment.getApplication()).putValue("DB_LAUNCH_COUNT", "9");
        // Checked before any activity exists, so that the true result asserted at the end must
        // come from the screen's own starts.
        assertFalse(AppConfig.isLaunchCountReached(RuntimeEnvironment.getApplication()));

        // recreate() destroys the set-up activity and builds a new one, and controller.get()
        // returns that new instance. The asserts therefore check what a second creation shows.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        TestSupport.settle();
        MainActivity activity = controller.get();
        assertTrue(((Switch) activity.findViewById(R.id.swForward)).isChecked());
        assertEquals("Forwarded in all: 2", text(activity, R.id.tvForwardCount));
        assertEquals(activity.getString(R.string.default_sms_no), text(activity, R.id.tvDefaultSms));
        assertEquals("Forwarded this month: 1", text(activity, R.id.tvStats));
        // 1 used plus 29 free gives a monthly quota of 30 on a fresh database.
        assertEquals("1 forwarded this month, 29 free left", text(activity, R.id.tvQuota));
        // Starting from the stored count of 9, the set-up and the recreate together bring
        // isLaunchCountReached to true.
        assertTrue(AppConfig.isLaunchCountReached(activity));
    }

    /** Each menu item opens its screen, whose toolbar has an up arrow that closes it and a Save item only where saving is on. */
    @Test
    public void menuOpensEachScreenWithUpArrow() throws Exception {
        MainActivity activity = start();
        // A RoboMenu is filled by calling onCreateOptionsMenu directly, so the item order must
        // match the screens array below.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        Class<?>[] screens = {PushLogsActivity.class, EditRegisterActivity.class, EditGeneralSettingsActivity.class,
                EditEmailFwdTemplateActivity.class, EditFwdByNetActivity.class};
        assertEquals(screens.length, menu.size());
        for (int i = 0; i < screens.length; i++) {
            activity.onOptionsItemSelected(menu.getItem(i));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent started by its own item.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
            ActionBar bar = screen.getActionBar();
            // Tests the DISPLAY_HOME_AS_UP bit of the action bar's display options, which is the
            // up arrow.
            assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            Menu screenMenu = new RoboMenu(screen);
            screen.onCreateOptionsMenu(screenMenu);
            // Of the five screens, only the email template editor is expected to offer a Save
            // item.
            boolean saves = screens[i] == EditEmailFwdTemplateActivity.class;
            assertEquals(saves, screenMenu.findItem(R.id.menu_save) != null);
            // The saving screen is closed through Save and every other screen through the home
            // (up) item; either way it must end up finishing.
            screen.onOptionsItemSelected(new RoboMenuItem(saves ? R.id.menu_save : android.R.id.home));
            assertTrue(screen.isFinishing());
        }
        // The email template's save is the only save in the loop, so its save_ok is still the
        // latest toast after the last screen is closed through its up arrow.
        assertEquals(activity.getString(R.string.save_ok), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the text of the TextView with the given id as a plain String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
