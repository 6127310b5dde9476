/*
 * Static logging helpers that all end in logDebug: the d and log overloads put the tag and ": "
 * before the text, and logNotification adds a "[Notification]" prefix.
 */
package com.alterel.util;

public class DebugLog {

	
    public static void logNotification(String message) {
        logDebug("[Notification]" +  message);
    }

    public static void logInfo(String message) {
    }
	
	public static void logDebug(String message) {
	}
	
	public static void logWarning(String message) {
	}
	
	public static void logError(String message) {
	}

	public static void d(String tag, String message) {
		logDebug(tag + ": " + message);
	}

	public static void d(String message) {
		logDebug(message);
	}

	public static void log(String message) {
		logDebug(message);
	}

	public static void log(String tag, String message) {
		d(tag, message);
	}

	/**
	 * String.format runs before anything reaches logDebug, so a format that does not match args
	 * throws IllegalFormatException at the caller.
	 */
	public static void log(String tag, String format, Object... args) {
		d(tag, String.format(format, args));
	}
}
