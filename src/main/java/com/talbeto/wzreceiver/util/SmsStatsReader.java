package com.talbeto.wzreceiver.util;

import android.content.Context;

import com.talbeto.wzreceiver.db.ForwardLogDao;
import com.talbeto.wzreceiver.db.KeyValueStore;
import com.talbeto.wzreceiver.domain.SMSForwardLog;
import com.talbeto.wzreceiver.domain.SMSStat;

import java.util.Calendar;
import java.util.List;

/**
 * The figures of the forwarder screen, and the app's launch count.
 */
public final class SmsStatsReader {

    /**
     * MainActivity adds one under this key at each launch.
     */
    public static final String LAUNCH_COUNT_KEY = "DB_LAUNCH_COUNT";

    /**
     * Counts the forward logs whose time falls in the current month.
     */
    public static SMSStat readStats(Context context) {
        Calendar monthStart = Calendar.getInstance();
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);
        monthStart.set(Calendar.SECOND, 0);
        monthStart.set(Calendar.MILLISECOND, 0);

        int count = 0;
        List<SMSForwardLog> logs = ForwardLogDao.getInstance(context).getAll();
        if (logs != null) {
            for (SMSForwardLog log : logs) {
                if (log.getTime() >= monthStart.getTimeInMillis()) {
                    count++;
                }
            }
        }
        SMSStat stat = new SMSStat();
        stat.setSmsFwdThisMonth(count);
        return stat;
    }

    public static int getLaunchCount(Context context) {
        String count = KeyValueStore.getInstance(context).getValue(LAUNCH_COUNT_KEY);
        return count == null ? 0 : Integer.parseInt(count);
    }

    private SmsStatsReader() {
    }
}
