package com.talbeto.wzreceiver.util;

import android.content.Context;

import com.talbeto.wzreceiver.db.KeyValueStore;

/**
 * Stored purchase state and SMTP flags. The purchase state is only set by a completed purchase;
 * an absent value, like any absent flag here, reads as false.
 */
public final class AppSettingsUtils {

    public static boolean isProUser(Context context) {
        return isTrue(context, "DB_PRO_USER");
    }

    public static boolean isUnlimitedQuota(Context context) {
        return isTrue(context, "DB_UNLIMITED_QUOTA");
    }

    public static boolean isSmtpAlwaysAllowed(Context context) {
        return isTrue(context, "DB_SMTP_ALWAYS_ALLOWED");
    }

    public static boolean isSmtpRestricted(Context context) {
        return isTrue(context, "DB_SMTP_RESTRICTED");
    }

    /**
     * A stored flag: "true" in any case; absent is false.
     */
    static boolean isTrue(Context context, String key) {
        return Boolean.parseBoolean(KeyValueStore.getInstance(context).getValue(key));
    }

    private AppSettingsUtils() {
    }
}
