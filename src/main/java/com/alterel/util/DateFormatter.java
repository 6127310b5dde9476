/*
 * Turns a millisecond timestamp into a localized label: a fixed unknown-date string, today,
 * yesterday, or the dd/MM/yyyy form.
 */
package com.alterel.util;

import android.content.Context;

import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatter {
    public static String formatRelativeDate(long dateLong) {
        Context ctx = MoSecurityApplication.getAppContext();
        // Date.getYear counts from 1900, so 70 matches any time in the epoch year in the default
        // time zone, zero included.
        if (new Date(dateLong).getYear() == 70) {
            return ctx.getString(R.string.unknown_app_install_date);
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date(dateLong));
        Calendar now = Calendar.getInstance();
        // Field 6 is compared only when Calendar field 1 matches; a difference of exactly one
        // gives yesterday, and anything else gives the numeric form.
        if (now.get(1) != c1.get(1)) {
            return new SimpleDateFormat("dd/MM/yyyy").format(Long.valueOf(dateLong));
        }
        if (now.get(6) == c1.get(6)) {
            return ctx.getString(R.string.today);
        }
        if (now.get(6) - c1.get(6) == 1) {
            return ctx.getString(R.string.yesterday);
        }
        return new SimpleDateFormat("dd/MM/yyyy").format(Long.valueOf(dateLong));
    }
}
