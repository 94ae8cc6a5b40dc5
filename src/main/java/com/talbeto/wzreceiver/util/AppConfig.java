/*
 * Static helpers that read the build channel from manifest meta data, store and read persisted
 * flags as "true"/"false" strings in KeyValueStore, and drive system actions such as opening the
 * market page and asking to become the default SMS app. Each channel check reads the "appChannel"
 * meta data again through getMetaDataString. getPermissions uses those checks to pick one of four
 * permission lists, and hasPermissions then tests that list. The setters and readers share key
 * strings, so a key renamed on one side must be renamed on the other. The class holds no state and
 * cannot be instantiated.
 */
package com.talbeto.wzreceiver.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.provider.Telephony.Sms;
import android.widget.Toast;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.db.KeyValueStore;
import com.talbeto.wzreceiver.ui.main.MainActivity;
import com.lanrensms.base.util.DialogHelper;
import com.lanrensms.base.util.PermissionHelper;
import com.lanrensms.base.util.StringHelper;

import java.io.File;
import java.util.Locale;

/**
 *
 * 应用程序配置
 *
 */
public final class AppConfig {

    /**
     * Whether a forwarded message carries its source number and name, as first stored.
     */
    public static final String DEFAULT_CONTAIN_SOURCE_NUMBER = "true";
    public static final String DEFAULT_CONTAIN_SOURCE_NAME = "true";

    /**
     * Returned when none of the channel checks in getPermissions matches; it is the only list that
     * includes READ_PHONE_STATE.
     */
    private static final String[] defaultPermissions = new String[]{
            "android.permission.INTERNET",
            "android.permission.RECEIVE_BOOT_COMPLETED",
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_CONTACTS"
    };

    private static final String[] limitedPermissions = new String[]{
            "android.permission.INTERNET",
            "android.permission.RECEIVE_BOOT_COMPLETED",
            "android.permission.READ_CONTACTS"
    };

    /**
     * The only list that requests rights to receive, send and read SMS; getPermissions returns it
     * for the proEnUltimate channel.
     */
    private static final String[] ultimatePermissions = new String[]{
            "android.permission.INTERNET",
            "android.permission.RECEIVE_BOOT_COMPLETED",
            "android.permission.RECEIVE_SMS",
            "android.permission.SEND_SMS",
            "android.permission.READ_SMS",
            "android.permission.READ_CONTACTS"
    };

    /**
     * Holds the same entries as limitedPermissions; getPermissions returns it for any channel name
     * that contains "receiver".
     */
    private static final String[] receiverPermissions = new String[]{
            "android.permission.INTERNET",
            "android.permission.RECEIVE_BOOT_COMPLETED",
            "android.permission.READ_CONTACTS"
    };

    /**
     * Tests only the language code, so Chinese in any region (for example zh with CN or TW) gives
     * true, and the region plays no part.
     */
    public static boolean isChineseLocale(Context context) {
        Locale loc = context.getResources().getConfiguration().locale;
        String lang = loc.getLanguage();
        return lang.toLowerCase().contains("zh");
    }

    public static void rateApp(Context context) {
        // A market: link opens only if an installed app store handles that scheme; the package
        // name becomes the id query value.
        Uri uri = Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        PackageManager pm = context.getPackageManager();

        java.util.List<ResolveInfo> list = pm.queryIntentActivities(it, 0);
        // The handler check comes first because startActivity throws when no activity matches the
        // intent; with no handler, a toast is shown instead.
        if (list.size() > 0) {
            context.startActivity(it);
        } else {
            Toast.makeText(context, context.getString(R.string.no_market_found), Toast.LENGTH_LONG).show();
        }

        // This runs whether or not the market opened, so isRated returns true after any call to
        // this method.
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        kvs.putValue("DB_RATED", String.valueOf(true));
    }

    public static void setGooglePlayNotifyHidden(Context context) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        kvs.putValue("DB_GOOGLE_PLAY_NOTIFY_HIDDEN", "true");
    }

    public static void setSysDefaultNotified(Context context) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        kvs.putValue("DB_SYS_DEFAULT_NOTIFIED", "true");
    }

    public static boolean isAvailable(Context context) {
        return true;
    }

    public static void openMainActivity(Context context) {
        Intent it = new Intent(context, MainActivity.class);
        context.startActivity(it);
    }

    public static int getSdkVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns null when the package lookup fails or the key is absent; a key that holds a
     * non-string value also gives null from Bundle.getString.
     */
    public static String getMetaDataString(Context context, String key) {
        String ret = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            ret = info.metaData.getString(key);
        } catch (NameNotFoundException e) {
            // own package not found: no meta data
        }

        return ret;
    }

    /**
     * Does nothing below KitKat, where there is no default SMS role. On KitKat and later it asks
     * whenever another package, or no package, is the default.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void promptDefaultSms(final Activity activity) {
        if (AppConfig.getSdkVersion(activity) >= Build.VERSION_CODES.KITKAT) {
            String defaultSms = Sms.getDefaultSmsPackage(activity);
            if (!activity.getPackageName().equals(defaultSms)) // 不是默认应用
            {
                showChangeDefaultSmsDialog(activity);
            }
        }

    }

    /**
     * Stores String.valueOf(needReg), so after any call the key holds "true" or "false".
     */
    public static void setNeedRegSmsReceiver(Context context, boolean needReg) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        kvs.putValue("DB_NEED_REG_SMS_RECEIVER", String.valueOf(needReg));
    }

    public static boolean isDisabled() {
        return false;
    }

    /**
     * Returns -1 only when the app's own package can't be found; a key absent from the meta data
     * gives 0, as Bundle.getInt does.
     */
    public static int getMetaDataInt(Context context, String key) {
        int ret = -1;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            ret = info.metaData.getInt(key);
        } catch (NameNotFoundException e) {
            // own package not found: keep -1
        }

        return ret;
    }

    public static String getAppName(Context context) {
        return getMetaDataString(context, "appName");
    }

    /**
     * Button index 0 is taken as OK and starts the system request to make this package the default
     * SMS app. After any answer, including cancel, setSysDefaultNotified records that the prompt
     * was shown.
     */
    private static void showChangeDefaultSmsDialog(final Activity activity) {
        DialogHelper.showConfirm(activity, R.string.confirm_title,
                R.string.confirm_change_default_sms, new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onResult(int which) {
                        if (which == 0) // OK
                        {
                            Intent intent = new Intent(
                                    Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
                                    activity.getPackageName());
                            activity.startActivity(intent);
                        }

                        setSysDefaultNotified(activity);
                    }
                });
    }

    /**
     * Gives the time the installed APK file at sourceDir was last modified, in epoch milliseconds.
     * The value is -1 when the package lookup fails, while File.lastModified gives 0 if the file
     * can't be read.
     */
    public static long getApkLastModified(Context context) {
        PackageManager manager = context.getPackageManager();
        String apk = null;
        try {
            ApplicationInfo appInfo;
            appInfo = manager.getApplicationInfo(context.getApplicationContext().getPackageName(),
                    0);
            apk = appInfo.sourceDir;
            File theApk = new File(apk);
            return theApk.lastModified();
        } catch (NameNotFoundException e) {
            // own package not found: fall through to -1
        }
        return -1;
    }

    /**
     * The checks run in the order ultimate, limited, receiver, and the first match wins. For
     * example, " proEnUltimate " matches exactly after trimming and gets the SMS list,
     * "myReceiver" gets receiverPermissions, and a missing channel falls through to
     * defaultPermissions.
     */
    public static String[] getPermissions(Context context) {
        if (isProEnUltimateChannel(context))
            return ultimatePermissions;
        else if (isProEnLimitedChannel(context))
            return limitedPermissions;
        else if (isReceiverChannel(context))
            return receiverPermissions;
        return defaultPermissions;
    }

    public static int getAppIconRes(Context context) {
        return getMetaDataInt(context, "appIcon");
    }

    public static void setGuideHidden(Context context) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        kvs.putValue("DB_GUIDE_HIDDEN", "true");
    }

    public static void setOtpGuideHidden(Context context) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        kvs.putValue("DB_OTP_GUIDE_HIDDEN", "true");
    }

    public static void setRateHidden(Context context) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        kvs.putValue("rate_hidden", "true");
    }

    /**
     * Returns false below KitKat, since getDefaultSmsPackage exists only from KitKat on; on later
     * versions a null default package also gives false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isDefaultSmsApp(Context context) {
        if (AppConfig.getSdkVersion(context) >= Build.VERSION_CODES.KITKAT) {
            // only available since KITKAT
            String defaultSms = Sms.getDefaultSmsPackage(context);
            return context.getPackageName().equals(defaultSms);
        }
        return false;
    }

    /**
     * The exact-name checks trim the value and ignore case, so "PROENLIMITED " matches.
     */
    public static boolean isProEnLimitedChannel(Context context) {
        String channel = getMetaDataString(context, "appChannel");
        return channel != null && channel.trim().equalsIgnoreCase("proEnLimited");
    }

    /**
     * The prefix test is case-sensitive: "proEnLimited" and "proEnUltimate" match, but
     * "ProEnLimited" does not.
     */
    public static boolean isProEnPrefixChannel(Context context) {
        String channel = getMetaDataString(context, "appChannel");
        return channel != null && channel.trim().startsWith("proEn");
    }

    public static boolean isProEnSimpleChannel(Context context) {
        String channel = getMetaDataString(context, "appChannel");
        return channel != null && channel.trim().equalsIgnoreCase("proEnSimple");
    }

    public static boolean isProEnUltimateChannel(Context context) {
        String channel = getMetaDataString(context, "appChannel");
        return channel != null && channel.trim().equalsIgnoreCase("proEnUltimate");
    }

    /**
     * Also case-sensitive, so "proCn" and "proCnSimple" both pass and "procn" does not.
     */
    public static boolean isProCnPrefixChannel(Context context) {
        String channel = getMetaDataString(context, "appChannel");
        return channel != null && channel.trim().startsWith("proCn");
    }

    /**
     * True for the simple channel in either the English or the Chinese build; each of the two
     * checks reads the meta data again.
     */
    public static boolean isSimpleChannel(Context context) {
        return
                AppConfig.isProEnSimpleChannel(context) ||
                        AppConfig.isProCnSimpleChannel(context)
                ;
    }

    public static boolean isProCnSimpleChannel(Context context) {
        String channel = getMetaDataString(context, "appChannel");
        return channel != null && channel.trim().equalsIgnoreCase("proCnSimple");
    }

    /**
     * Lower-cases the value before the substring test, so "Receiver", "proEnReceiver" and
     * "smsRECEIVER" all count.
     */
    public static boolean isReceiverChannel(Context context) {
        String channel = getMetaDataString(context, "appChannel");
        return channel != null && channel.trim().toLowerCase().contains("receiver");
    }

    /**
     * Only the bare name "proCn" matches here; "proCnSimple" does not, although
     * isProCnPrefixChannel accepts it.
     */
    public static boolean isProCnChannel(Context context) {
        String channel = getMetaDataString(context, "appChannel");
        return channel != null && channel.trim().equalsIgnoreCase("proCn");
    }

    /**
     * Only the exact lowercase string "true" counts, so "TRUE" or an absent key reads as false;
     * the other readers that use equals follow the same rule.
     */
    public static boolean isRateHidden(Context context) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        String val = kvs.getValue("rate_hidden");
        return val != null && val.equals("true");
    }

    public static boolean isRated(Context context) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        String val = kvs.getValue("DB_RATED");
        return val != null && val.equals("true");
    }

    /**
     * The threshold is inclusive: a count of 9 gives false, and a count of 10 or more gives true.
     */
    public static boolean isLaunchCountReached(Context context) {
        int launchCount = SmsStatsReader.getLaunchCount(context);
        return launchCount >= 10;
    }

    /**
     * Unlike the readers that use equals, parseBoolean ignores case, so "TRUE" also counts as
     * hidden.
     */
    public static boolean isGooglePlayNotifyHidden(Context context) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        String flag = kvs.getValue("DB_GOOGLE_PLAY_NOTIFY_HIDDEN");
        return flag != null && Boolean.parseBoolean(flag);
    }

    public static boolean isGuideHidden(Context context) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        String val = kvs.getValue("DB_GUIDE_HIDDEN");
        return val != null && val.equals("true");
    }

    /**
     * An absent switch is off, and so is any stored value other than "true" in any case.
     */
    public static boolean isSaveMoneySwitchOn(Context context) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        String savemoneySwitch = kvs.getValue("DB_SAVEMONEY_SWITCH");
        if (savemoneySwitch == null)
            savemoneySwitch = "false";

        return Boolean.parseBoolean(savemoneySwitch);
    }

    /**
     * Tests the list that getPermissions picks for the current channel, so the required set
     * changes with the appChannel meta data.
     */
    public static boolean hasPermissions(Context context) {
        return PermissionHelper.hasPermissions(context, getPermissions(context));
    }

    public static boolean isFeatureDisabled(Context context) {
        return false;
    }

    /**
     * A null or empty value is off; otherwise parseBoolean decides, ignoring case.
     */
    public static boolean isMmsForwardEnabled(Context context) {
        KeyValueStore kvs = KeyValueStore
                .getInstance(context);
        String forwardMms = kvs.getValue("DB_MMS_FWD_SWITCH");
        return StringHelper.isNotEmpty(forwardMms) && Boolean.parseBoolean(forwardMms);
    }

    public static boolean isOtpGuideHidden(Context context) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        String val = kvs.getValue("DB_OTP_GUIDE_HIDDEN");
        return val != null && val.equals("true");
    }

    /**
     * The private constructor stops anyone from creating an instance of this all-static class.
     */
    private AppConfig() {
    }

}
