package com.talbeto.wzreceiver.util;

import android.content.Context;

import com.talbeto.wzreceiver.db.KeyValueStore;

/**
 * This phone's own number, as stored by the register screen after a successful bind.
 */
public final class LocalPhoneReader {

    /**
     * The stored mobile, or null when none was ever stored ("" after an unbind).
     */
    public static String getLocalPhone(Context context) {
        return KeyValueStore.getInstance(context).getValue("user.mobile");
    }

    /**
     * True when a non-empty mobile is stored. The only caller passes true and nothing gives the
     * flag a meaning, so it does not change the result.
     */
    public static boolean isRegistered(Context context, boolean unusedFlag) {
        String mobile = getLocalPhone(context);
        return mobile != null && mobile.length() > 0;
    }

    private LocalPhoneReader() {
    }
}
