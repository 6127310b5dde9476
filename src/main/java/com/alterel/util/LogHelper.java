package com.alterel.util;

/**
 * Debug lines, kept in the op log.
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static void debug(String message) {
        OpLog.log("Debug", message);
    }
}
