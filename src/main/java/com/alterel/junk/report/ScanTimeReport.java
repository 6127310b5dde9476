package com.alterel.junk.report;

import android.os.SystemClock;

import com.alterel.junk.scan.ScanControl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stats row of one junk scan step: its type, session and scene, how long it ran, whether it
 * was stopped, and the counts and sizes that the step adds. Sent only when reporting is enabled.
 */
public class ScanTimeReport extends ReportBase {

	private final LinkedHashMap<String, Long> counts = new LinkedHashMap<String, Long>();
	private ScanControl control;
	private long startTime;

	public ScanTimeReport() {
		super("cm_junk_scan_stats");
		setEnabled(false);
	}

	private ScanTimeReport add(String key, long value) {
		synchronized (counts) {
			Long old = counts.get(key);
			counts.put(key, (old == null ? 0 : old) + value);
		}
		return this;
	}

	private ScanTimeReport put(String key, long value) {
		synchronized (counts) {
			counts.put(key, value);
		}
		return this;
	}

	public ScanTimeReport setSession(int session) {
		return put("session", session);
	}

	public ScanTimeReport setScene(int scene) {
		return put("scene", scene);
	}

	public ScanTimeReport setCleanType(byte type) {
		return put("cleantype", type);
	}

	public ScanTimeReport setStage(byte stage) {
		return put("stage", stage);
	}

	public ScanTimeReport setTaskType(int type) {
		return put("tasktype", type);
	}

	public ScanTimeReport setTaskFlags(int flags) {
		return put("taskflags", flags);
	}

	public ScanTimeReport setFlags(byte flags) {
		return put("flags", flags);
	}

	public ScanTimeReport setSource(int source) {
		return put("source", source);
	}

	public ScanTimeReport setSampleMask(int mask) {
		return put("sample", mask);
	}

	public ScanTimeReport setPackageCount(int count) {
		return put("pkgnum", count);
	}

	public ScanTimeReport setSdCardCount(int count) {
		return put("sdnum", count);
	}

	public ScanTimeReport setDirectCost(int cost) {
		return put("directcost", cost);
	}

	public ScanTimeReport setDirectCount(int count) {
		return put("directnum", count);
	}

	public void setReportEnabled(boolean enabled) {
		setEnabled(enabled);
	}

	public void markFinished(boolean enabled) {
		setEnabled(enabled);
	}

	public void setActive(boolean enabled) {
		setEnabled(enabled);
	}

	public void start(int type, ScanControl control) {
		put("type", type);
		this.control = control;
		startTime = SystemClock.uptimeMillis();
	}

	/**
	 * Records the time since start and whether the step was stopped.
	 */
	public void stop() {
		put("time", startTime == 0 ? 0 : SystemClock.uptimeMillis() - startTime);
		put("stop", control != null && control.getStatus() == 1 ? 1 : 2);
	}

	public void markEnd() {
		stop();
	}

	public void finish() {
		stop();
	}

	public ScanTimeReport addItem() {
		return add("itemnum", 1);
	}

	public ScanTimeReport markFound() {
		return put("found", 1);
	}

	public ScanTimeReport addResult() {
		return add("resultnum", 1);
	}

	public ScanTimeReport addResult(long count, long ignored, long size) {
		add("resultnum", count);
		add("ignorenum", ignored);
		return add("size", size);
	}

	public ScanTimeReport addSize(long size) {
		return add("size", size);
	}

	public ScanTimeReport addBytes(long size) {
		return add("querysize", size);
	}

	public ScanTimeReport addCount(int count) {
		return add("count", count);
	}

	public ScanTimeReport addFileCount(int count) {
		return add("filenum", count);
	}

	public ScanTimeReport addFolderCount(int count) {
		return add("foldernum", count);
	}

	public ScanTimeReport addDirCount(int count) {
		return add("dirnum", count);
	}

	public ScanTimeReport addRawFileCount(int count) {
		return add("rawfilenum", count);
	}

	public ScanTimeReport addRawFolderCount(int count) {
		return add("rawfoldernum", count);
	}

	public ScanTimeReport addIgnored(int count) {
		return add("ignorenum", count);
	}

	public ScanTimeReport addMatched(int count) {
		return add("matchnum", count);
	}

	public ScanTimeReport beginQuery() {
		return add("querynum", 1);
	}

	public ScanTimeReport endQuery() {
		return add("answernum", 1);
	}

	public ScanTimeReport skipQuery() {
		return add("skipnum", 1);
	}

	/**
	 * Adds a folder scan's two outcomes (system folder, limit hit) and the size it selected.
	 */
	public ScanTimeReport record(boolean system, boolean limited, long size) {
		add("sysnum", system ? 1 : 0);
		add("limitnum", limited ? 1 : 0);
		return add("selsize", size);
	}

	@Override
	public void reset() {
		synchronized (counts) {
			counts.clear();
		}
		startTime = 0;
		control = null;
	}

	public void release() {
		reset();
	}

	@Override
	public boolean report() {
		synchronized (counts) {
			for (Map.Entry<String, Long> e : counts.entrySet()) {
				setLong(e.getKey(), e.getValue());
			}
		}
		return super.report();
	}

	public boolean send() {
		return report();
	}
}
