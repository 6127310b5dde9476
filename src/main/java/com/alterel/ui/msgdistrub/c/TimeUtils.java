package com.alterel.ui.msgdistrub.c;

import android.os.Build;

public class TimeUtils {
    public static long daysOffset = 30;

    // Day-aligned timestamp: daysOffset days back when past is true, otherwise the start of the next day.
    public static long getDayTimestamp(boolean past) {
        if (Build.VERSION.SDK_INT >= 14) {
            if (past) {
                // Floors the time to a whole day in UTC, not local time. For example,
                // 1700000000000 ms is day 19675, so with an offset of 30 this returns 19645 *
                // 86400000.
                return (86400000 * ((System.currentTimeMillis() / 86400000) - daysOffset));
            }
            return 86400000 * ((System.currentTimeMillis() / 86400000) + 1);
        }
        // Fixed fallback for SDK levels below 14.
        return 10000000;
    }
}
