package com.alterel.util;

/**
 * Every method is a no-op; calls cost only argument evaluation.
 */
public class LogUtil2 {
    public static void logMessage(String tag, String format) {
    }

    public static void logWarning(String tag, String format, Object... args) {
    }

    public static void logFormat(String tag, String format, Object... args) {
    }
}
