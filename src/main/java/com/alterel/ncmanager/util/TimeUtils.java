package com.alterel.ncmanager.util;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeUtils {
    /** The time of day for today's times, the date for older ones. */
    public static String formatTime(long time, Context context) {
        if (DateUtils.isToday(time)) {
            return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME);
        }
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
