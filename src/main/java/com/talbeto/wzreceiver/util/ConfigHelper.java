package com.talbeto.wzreceiver.util;

import android.content.Context;

/**
 * Tells the rest of the app that stored settings changed.
 */
public final class ConfigHelper {

    public static final String ACTION_CONFIG_CHANGED = "com.example.forwarder.CONFIG_CHANGED";

    /**
     * Call after saving, so receivers read the new values.
     */
    public static void notifyChanged(Context context) {
        BroadcastUtils.sendAction(context, ACTION_CONFIG_CHANGED);
    }

    private ConfigHelper() {
    }
}
