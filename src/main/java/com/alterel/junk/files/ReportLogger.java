package com.alterel.junk.files;

/**
 * Writes a report row to the engine's log before it is sent.
 */
public class ReportLogger {

	private static final ReportLogger instance = new ReportLogger();

	public static ReportLogger getInstance() {
		return instance;
	}

	public void log(String table, String row) {
		ReportSender.debug(table, row);
	}
}
