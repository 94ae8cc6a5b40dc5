/*
 * Writes "false" under FWDSMS_ONGOING_STATE, the key ForwardStarter sets to "true"; whichever of
 * the two ran last decides the stored state.
 */
package com.talbeto.wzreceiver.util;

import android.content.Context;

import com.talbeto.wzreceiver.db.KeyValueStore;

/**
 * Records that forwarding has stopped.
 */
public final class ForwardStopper {

    public static void stop(Context context) {
        KeyValueStore.getInstance(context).putValue("FWDSMS_ONGOING_STATE", "false");
    }

    private ForwardStopper() {
    }
}
