package com.alterel.util;

public class LogUtil {

	private static void log(String tag, String info){
		try{
			// Any exception from logging is caught so callers never fail because of a log call.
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
}
