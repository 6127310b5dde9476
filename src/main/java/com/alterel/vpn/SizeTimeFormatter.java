/*
 * Turns a count into a short text with a KB, MB or GB suffix, and splits a count of seconds into
 * hours, minutes and seconds.
 */
package com.alterel.vpn;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class SizeTimeFormatter {
    public static String formatSize(long sdsize) {
        float sd = 0;
        String sdtemp = "KB";
        // Every path divides by 1024 at least once, so even 500 becomes "0.49KB". Each further
        // step past 1000 divides again: 1,500,000 gives 1464.84 KB and then 1.43 MB.
        if (sdsize >= 1000) {
            sd = (float) (sdsize / 1024.0);
            sdtemp = "KB";
            if (sd >= 1000) {
                sd = (float) (sd / 1024.0);
                sdtemp = "MB";
            }
            if (sd >= 1000) {
                sd = (float) (sd / 1024.0);
                sdtemp = "GB";
            }
        } else {
            sd = (float) (sdsize / 1024.0);
            sdtemp = "KB";
        }
        // Larger numbers get fewer decimals: none above 100, one above 10, two otherwise, so
        // 244.14 prints "244" and 1.43 prints "1.43".
        String sdFormat = "#0.00";
        if (sd > 100) {
            sdFormat = "#0";
        } else if (sd > 10) {
            sdFormat = "#0.0";
        }
        DecimalFormat decimalFormat = new DecimalFormat(sdFormat);
        DecimalFormatSymbols decimalFormatSymbols = decimalFormat
                .getDecimalFormatSymbols();
        // Forcing '.' keeps the output the same in locales whose decimal separator is a comma.
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        String memoryinfo = new StringBuilder(decimalFormat.format(sd))
                .append(sdtemp).toString().replaceAll("-", ".");

        return memoryinfo;
    }

    public static int[] splitDuration(long remain) {
        int hour = 0;
        int min = 0;
        int second = 0;
        // For example, 3725 gives 1 hour, 2 minutes and 5 seconds, and 125 gives 0, 2 and 5. A
        // negative value lands in this first branch and comes back as negative seconds.
        if (remain < 60) {
            second = (int) remain;
        } else if (remain >= 60 && remain < 3600) {
            min = (int) (Math.floor((remain / 60.00f)));
            second = (int) (remain % 60);
        } else if (remain >= 3600) {
            hour = (int) remain / 3600;
            min = (int) remain % 3600 / 60;
            second = (int) remain % 60;
        }
        return new int[]{hour, min, second};
    }
}
