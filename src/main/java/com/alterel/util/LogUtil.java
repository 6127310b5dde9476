/*
 * Adds category labels to log text: each method with a body passes a fixed tag and the text to
 * OpLog.log, through a private wrapper that catches any exception and prints it, so the caller
 * never gets it.
 */
package com.alterel.util;

public class LogUtil {

	private static void log(String tag, String info){
		try{
			OpLog.log(tag, info);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void logNotification(String info) {
		log("Notification", info);
	}
	
	public static void logAutoStart(String info) {
		log("AutoStart", info);
	}
	
	public static void logAccMode(String info){
		log("ACC_MODE", info);;
	}

	/**
	 * These three are no-ops; calls cost only argument evaluation.
	 */
	public static void logMessage(String tag, String format) {
	}

	public static void logWarning(String tag, String format, Object... args) {
	}

	public static void logFormat(String tag, String format, Object... args) {
	}
}
