package com.alterel.cleancloud.core.report;

import com.alterel.junk.files.ReportSender;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Collects the residual records that a scan reports with their file samples, and hands them to
 * the engine's report sink when flushed.
 */
public class ReportManager {

	public static class FileSample {
		public String path;
		public long size;
		public int kind;
	}

	private static final ReportManager instance = new ReportManager();

	private final ArrayList<String> lines = new ArrayList<String>();

	public static ReportManager getInstance() {
		return instance;
	}

	public synchronized void addRecordWithList(String path, boolean found, int ruleId, int flags,
			int depth, int recordDepth, Collection<FileSample> samples) {
		StringBuilder line = new StringBuilder(path).append(' ').append(found).append(' ').append(ruleId)
				.append(' ').append(flags).append(' ').append(depth).append(' ').append(recordDepth);
		if (samples != null) {
			for (FileSample sample : samples) {
				line.append(' ').append(sample.path).append(':').append(sample.size).append(':').append(sample.kind);
			}
		}
		lines.add(line.toString());
	}

	public synchronized void flushDelayed() {
		for (String line : lines) {
			ReportSender.info("RCR", line);
		}
		lines.clear();
	}
}
