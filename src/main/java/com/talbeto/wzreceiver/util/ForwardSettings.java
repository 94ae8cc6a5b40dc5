package com.talbeto.wzreceiver.util;

import android.content.Context;

import com.talbeto.wzreceiver.db.KeyValueStore;

/**
 * The forward switch, stored under "autoswitch" (seeded "true").
 */
public final class ForwardSettings {

    public static boolean isEnabled(Context context) {
        return AppSettingsUtils.isTrue(context, "autoswitch");
    }

    /**
     * Returns whether the value was stored.
     */
    public static boolean setEnabled(boolean enabled, Context context) {
        return KeyValueStore.getInstance(context).putValue("autoswitch", String.valueOf(enabled));
    }

    private ForwardSettings() {
    }
}
