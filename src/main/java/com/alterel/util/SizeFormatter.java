package com.alterel.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Byte counts as text: the number in the largest unit (B, KB, MB, GB, TB, steps of 1024) that
 * keeps it at 1 or more, followed by the unit.
 */
public final class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private SizeFormatter() {
    }

    private static int unitIndex(long bytes) {
        int i = 0;
        double v = Math.abs((double) bytes);
        while (v >= 1024 && i < UNITS.length - 1) {
            v /= 1024;
            i++;
        }
        return i;
    }

    /** The size in its unit, e.g. 1536 -> 1.5 (KB). */
    public static float toSizeNumber(long bytes) {
        return (float) (bytes / Math.pow(1024, unitIndex(bytes)));
    }

    public static String formatUnit(long bytes) {
        return UNITS[unitIndex(bytes)];
    }

    public static String formatNumber(long bytes) {
        return number(bytes, "#0.0");
    }

    private static String number(long bytes, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(toSizeNumber(bytes));
    }

    public static String formatSize(long bytes, String pattern) {
        return number(bytes, pattern) + formatUnit(bytes);
    }

    /** With the given number of decimals. */
    public static String formatSize(long bytes, int decimals) {
        StringBuilder pattern = new StringBuilder("#0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        return formatSize(bytes, pattern.toString());
    }

    public static String formatSize(long bytes) {
        return formatSize(bytes, "#0.0");
    }

    public static String format(long bytes) {
        return formatSize(bytes);
    }

    public static String format(long bytes, int decimals) {
        return formatSize(bytes, decimals);
    }

    public static String formatMemorySize(long bytes) {
        return formatSize(bytes);
    }

    public static String formatWithPrecision(long bytes, int decimals) {
        return formatSize(bytes, decimals);
    }

    public static String formatShort(long bytes) {
        return formatSize(bytes, 0);
    }

    public static float toMegabytes(long bytes) {
        return bytes / (1024f * 1024f);
    }
}
