/*
 * Sets up the main screen, counts each launch in the key-value store, makes sure one forwarder
 * fragment sits in the content frame and creates a presenter for it. The options menu is built
 * from two parallel arrays, one entry per screen. A selected item's id is turned back into an
 * array index to start that screen. Permission requests run in BaseActivity, fed by AppConfig's
 * list.
 */
package com.talbeto.wzreceiver.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.db.KeyValueStore;
import com.talbeto.wzreceiver.ui.main.forwarder.ForwarderFragment;
import com.talbeto.wzreceiver.ui.main.forwarder.ForwarderPresenter;
import com.talbeto.wzreceiver.ui.main.pushlogs.PushLogsActivity;
import com.talbeto.wzreceiver.ui.receivers.EditGeneralSettingsActivity;
import com.talbeto.wzreceiver.ui.receivers.EditRegisterActivity;
import com.talbeto.wzreceiver.ui.rule.EditEmailFwdTemplateActivity;
import com.talbeto.wzreceiver.ui.rule.EditFwdByNetActivity;
import com.talbeto.wzreceiver.util.AppConfig;
import com.talbeto.wzreceiver.util.SmsStatsReader;
import com.lanrensms.base.BaseActivity;
import com.lanrensms.base.util.ActivityUtils;

/**
 * The launcher: hosts the forwarder screen, and its menu opens the top-level screens.
 */
public class MainActivity extends BaseActivity {

    /**
     * SCREENS and SCREEN_TITLES are matched by index and must keep the same length and order; the
     * title at index i labels the screen at index i.
     */
    private static final Class<?>[] SCREENS = {PushLogsActivity.class, EditRegisterActivity.class,
            EditGeneralSettingsActivity.class, EditEmailFwdTemplateActivity.class, EditFwdByNetActivity.class};
    private static final int[] SCREEN_TITLES = {R.string.titlePushLogs, R.string.titleRegister,
            R.string.titleGeneralSettings, R.string.nav_emailTemplate, R.string.navFwdByNet};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        setActionBar(findViewById(R.id.toolbar));

        // Counted for AppConfig.isLaunchCountReached.
        KeyValueStore.getInstance(this).increment(SmsStatsReader.LAUNCH_COUNT_KEY, 1);

        // After a configuration change the fragment manager restores the earlier fragment. A new
        // one is added only when the frame holds none, which avoids stacking two copies.
        ForwarderFragment fragment = (ForwarderFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new ForwarderFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), null, fragment, R.id.contentFrame);
        }
        // A presenter is created on every onCreate, also when the fragment was restored, and this
        // activity keeps no reference to it.
        new ForwarderPresenter(fragment);
    }

    @Override
    protected String[] getRequiredPermissions() {
        return AppConfig.getPermissions(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids are Menu.FIRST plus the index; since Menu.FIRST is 1, the third entry gets id
        // 3.
        for (int i = 0; i < SCREENS.length; i++) {
            menu.add(Menu.NONE, Menu.FIRST + i, Menu.NONE, SCREEN_TITLES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reverses the id scheme: id 3 gives index 2, EditGeneralSettingsActivity. Ids outside the
        // range, such as items added elsewhere, fall through to the superclass.
        int i = item.getItemId() - Menu.FIRST;
        if (i >= 0 && i < SCREENS.length) {
            startActivity(new Intent(this, SCREENS[i]));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
