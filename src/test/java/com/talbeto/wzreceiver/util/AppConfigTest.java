package com.talbeto.wzreceiver.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Telephony;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.TestSupport;
import com.talbeto.wzreceiver.db.KeyValueStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The manifest's meta-data and the permissions of each channel. */
    @Test
    public void metaDataAndChannelPermissions() throws Exception {
        assertEquals("WzReceiver", AppConfig.getAppName(activity));
        assertEquals(R.drawable.ic_launcher, AppConfig.getAppIconRes(activity));
        assertEquals("[android.permission.INTERNET, android.permission.RECEIVE_BOOT_COMPLETED, android.permission.READ_CONTACTS]",
                Arrays.toString(AppConfig.getPermissions(activity)));

        PackageManager pm = activity.getPackageManager();
        PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        info.applicationInfo.metaData.putString("appChannel", " proEnUltimate ");
        shadowOf(pm).installPackage(info);
        assertTrue(Arrays.asList(AppConfig.getPermissions(activity)).contains("android.permission.READ_SMS"));
        info.applicationInfo.metaData.putString("appChannel", "other");
        shadowOf(pm).installPackage(info);
        assertTrue(Arrays.asList(AppConfig.getPermissions(activity)).contains("android.permission.READ_PHONE_STATE"));
    }

    /** Rating opens a store when there is one, else tells there is none; either way it is marked rated. */
    @Test
    public void rateApp() {
        AppConfig.rateApp(activity);
        assertEquals(activity.getString(R.string.no_market_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(AppConfig.isRated(activity));

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), store);
        AppConfig.rateApp(activity);
        assertEquals(uri, shadowOf(activity).getNextStartedActivity().getData());
    }

    /** The default-SMS prompt asks for the change on OK and records the notice on OK and on Cancel. */
    @Test
    public void defaultSmsPrompt() throws Exception {
        KeyValueStore kvs = KeyValueStore.getInstance(activity);
        AppConfig.promptDefaultSms(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("true", kvs.getValue("DB_SYS_DEFAULT_NOTIFIED"));

        kvs.deleteValue("DB_SYS_DEFAULT_NOTIFIED");
        AppConfig.promptDefaultSms(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, intent.getAction());
        assertEquals(activity.getPackageName(), intent.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        assertEquals("true", kvs.getValue("DB_SYS_DEFAULT_NOTIFIED"));
    }
}
