/*
 * Static wrappers that send info, debug and error messages to android.util.Log under one shared
 * tag, so all of the app's lines can be filtered together.
 */
package com.talbeto.wzreceiver.util;

import android.content.Context;
import android.util.Log;

/**
 * The app's log, on android.util.Log under the tag "WzRecv".
 */
public final class AppLogger {
    private static final String TAG = "WzRecv";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    /**
     * The context is not used; String.valueOf turns a null message into the text "null".
     */
    public static void log(Context context, String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    private AppLogger() {
    }
}
