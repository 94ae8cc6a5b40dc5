package com.talbeto.wzreceiver.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Local broadcasts, seen only by receivers in this process.
 */
public final class BroadcastUtils {

    /**
     * Sends an intent with just this action.
     */
    public static void sendAction(Context context, String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    private BroadcastUtils() {
    }
}
