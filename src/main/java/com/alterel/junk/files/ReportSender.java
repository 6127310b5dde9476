package com.alterel.junk.files;

import com.alterel.junk.base.JunkHostRegistry;
import com.alterel.junk.host.LogSink;
import com.alterel.junk.host.StatsSink;

/**
 * The engine's logging and reporting, handed to the host's log and stats sinks; quiet until the
 * host registers them.
 */
public class ReportSender {

	public static void info(String tag, String msg) {
		LogSink sink = JunkHostRegistry.getLogSink();
		if (sink != null) {
			sink.logInfo(tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		LogSink sink = JunkHostRegistry.getLogSink();
		if (sink != null) {
			sink.logDebug(tag, msg);
		}
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void trace(String tag, String msg) {
		debug(tag, msg);
	}

	public static void error(String tag, String msg) {
		LogSink sink = JunkHostRegistry.getLogSink();
		if (sink != null) {
			sink.logError(tag, msg);
		}
	}

	public static void reportError(String tag, String msg) {
		error(tag, msg);
	}

	public static void report(String tag, String msg) {
		info(tag, msg);
	}

	/**
	 * Sends a row to a stats table.
	 */
	public static void send(String table, String data) {
		StatsSink sink = JunkHostRegistry.getStatsSink();
		if (sink != null) {
			sink.logValue(table, data);
		}
	}
}
