/*
 * Formats an epoch-millisecond time as the device's date format and time format joined by one
 * space, following the user's locale and clock settings.
 */
package com.talbeto.wzreceiver.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Dates and times in the device's own format.
 */
public final class DateFormatter {

    public static String format(Context context, long time) {
        Date date = new Date(time);
        return DateFormat.getDateFormat(context).format(date) + " "
                + DateFormat.getTimeFormat(context).format(date);
    }

    private DateFormatter() {
    }
}
