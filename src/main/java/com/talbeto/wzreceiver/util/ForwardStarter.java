/*
 * Writes "true" under FWDSMS_ONGOING_STATE; ForwardStopper writes "false" to the same key, so the
 * later call decides the state.
 */
package com.talbeto.wzreceiver.util;

import android.content.Context;

import com.talbeto.wzreceiver.db.KeyValueStore;

/**
 * Records that forwarding is going on.
 */
public final class ForwardStarter {

    public static void start(Context context) {
        KeyValueStore.getInstance(context).putValue("FWDSMS_ONGOING_STATE", "true");
    }

    private ForwardStarter() {
    }
}
