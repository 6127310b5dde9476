package com.alterel.junk.task;

import com.alterel.junk.callback.ScanCallback;
import com.alterel.junk.clean.JunkCleaner;
import com.alterel.junk.engine.JunkConfig;
import com.alterel.junk.report.JunkCleanReport;
import com.alterel.junk.report.JunkReportImpl;

import java.util.Map;

/**
 * One clean step of the engine (a TaskBus task): deletes what its item source hands out.
 */
public class ScanStepTask extends JunkCleaner {

	private final String name;
	final Map<String, Boolean> pathExistsCache;
	JunkConfig config;
	JunkReportImpl report;
	JunkCleanReport cleanReport;

	public ScanStepTask(String name, Map<String, Boolean> pathExistsCache, boolean cleanFolders) {
		this.name = name;
		this.pathExistsCache = pathExistsCache;
		if (!cleanFolders) cleanFlags |= FLAG_FILES_ONLY;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setCallback(ItemSource source) {
		itemSource = source;
	}

	public void setProgressListener(ScanCallback listener) {
		callback = listener;
	}

	public void setConfig(JunkConfig config) {
		this.config = config;
	}

	public void setReport(JunkReportImpl report) {
		this.report = report;
	}

	public void setCleanReport(JunkCleanReport report) {
		cleanReport = report;
	}
}
