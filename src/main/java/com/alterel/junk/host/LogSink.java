package com.alterel.junk.host;

public interface LogSink {

	void logInfo(String tag, String message);

	void logDebug(String tag, String message);

	void logError(String tag, String message);

	void logMessage(String message);
}
