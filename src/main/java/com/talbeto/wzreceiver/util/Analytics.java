package com.talbeto.wzreceiver.util;

import android.content.Context;

/**
 * Usage events. No analytics service is rebuilt here, so each event is written to the app's log
 * through AppLogger.info.
 */
public final class Analytics {

    /**
     * Logs the event with its one key/value pair, e.g. "event emailTemplatedSaved: template=...".
     */
    public static void logEvent(Context context, String event, String key, String value) {
        AppLogger.info("event " + event + ": " + key + "=" + value);
    }

    private Analytics() {
    }
}
