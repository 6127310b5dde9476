package com.alterel.util;

/**
 * Debug log of the Batmobi ad adapter; goes to DebugLog.
 */
public class p {
    public static void a(String tag, String message) {
        DebugLog.logDebug(tag + ": " + message);
    }
}
