package com.talbeto.wzreceiver.util;

import android.content.Context;

import com.google.gson.Gson;
import com.lanrensms.base.util.StringHelper;
import com.talbeto.wzreceiver.db.KeyValueStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stored settings of forwarding by network, and the net numbers (the other phones to forward to).
 * An absent switch reads as false.
 */
public final class FwdByNetSettings {

    /**
     * Failed retries before a message is discarded, when nothing was saved yet: a few tries ride
     * out a short network outage without retrying one message forever.
     */
    public static final int DEFAULT_DISCARD_RETRY_LIMIT = 3;

    private static final String KEY_FWD_BY_NET = "DB_FWD_BY_NET_SWITCH";
    private static final String KEY_PUSH_BY_OLD = "DB_FWD_BY_NET_PUSH_BY_OLD";
    private static final String KEY_DISCARD_RETRY = "DB_FWD_BY_NET_DISCARD_RETRY";
    private static final String KEY_DISCARD_RETRY_LIMIT = "DB_FWD_BY_NET_DISCARD_RETRY_LIMIT";
    /** The net numbers as a JSON list of strings. */
    private static final String KEY_NET_NUMBERS = "DB_NET_NUMBERS";

    public static boolean isFwdByNetEnabled(Context context) {
        return AppSettingsUtils.isTrue(context, KEY_FWD_BY_NET);
    }

    public static boolean isPushByOldEnabled(Context context) {
        return AppSettingsUtils.isTrue(context, KEY_PUSH_BY_OLD);
    }

    public static boolean isDiscardRetryEnabled(Context context) {
        return AppSettingsUtils.isTrue(context, KEY_DISCARD_RETRY);
    }

    public static int getDiscardRetryLimit(Context context) {
        String value = KeyValueStore.getInstance(context).getValue(KEY_DISCARD_RETRY_LIMIT);
        if (StringHelper.isEmpty(value)) {
            return DEFAULT_DISCARD_RETRY_LIMIT;
        }
        return Integer.parseInt(value);
    }

    public static void saveSettings(Context context, boolean fwdByNet, boolean pushByOld,
                                    boolean discardRetry, int discardRetryLimit) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        kvs.putValue(KEY_FWD_BY_NET, String.valueOf(fwdByNet));
        kvs.putValue(KEY_PUSH_BY_OLD, String.valueOf(pushByOld));
        kvs.putValue(KEY_DISCARD_RETRY, String.valueOf(discardRetry));
        kvs.putValue(KEY_DISCARD_RETRY_LIMIT, String.valueOf(discardRetryLimit));
    }

    /**
     * The stored net numbers in the order they were added; an empty list when none are stored.
     */
    public static ArrayList<String> getNetNumbers(Context context) {
        String json = KeyValueStore.getInstance(context).getValue(KEY_NET_NUMBERS);
        if (StringHelper.isEmpty(json)) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(new Gson().fromJson(json, String[].class)));
    }

    public static void saveNetNumbers(Context context, List<String> numbers) {
        KeyValueStore.getInstance(context).putValue(KEY_NET_NUMBERS, JsonUtils.toJson(numbers));
    }


    private FwdByNetSettings() {
    }
}
