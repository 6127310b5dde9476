package com.alterel.junk.report;

import android.os.SystemClock;

import com.alterel.junk.files.ReportSender;

/**
 * Times a junk scan, pauses left out, and sends the time to the scan time table.
 */
public class ScanTimeReporter {

	public enum EnumScanPoint {
		JUNKSTD(1);

		private final int id;

		EnumScanPoint(int id) {
			this.id = id;
		}

		public int getScanPointId() {
			return id;
		}
	}

	private final EnumScanPoint scanPoint;
	private long started;
	private long pausedAt;
	private long elapsed;
	private boolean stopped;

	public ScanTimeReporter(EnumScanPoint point) {
		this.scanPoint = point;
		this.started = SystemClock.uptimeMillis();
	}

	public synchronized void pause() {
		if (pausedAt == 0) {
			pausedAt = SystemClock.uptimeMillis();
		}
	}

	public synchronized void resume() {
		if (pausedAt != 0) {
			started += SystemClock.uptimeMillis() - pausedAt;
			pausedAt = 0;
		}
	}

	public synchronized void markEnd() {
		resume();
		elapsed = SystemClock.uptimeMillis() - started;
	}

	public synchronized void markStopped() {
		stopped = true;
	}

	public void stop() {
		markEnd();
	}

	public void stop(boolean cancelled) {
		markEnd();
		if (cancelled) {
			markStopped();
		}
	}

	public void report() {
		String msg;
		synchronized (this) {
			msg = "p=" + scanPoint.getScanPointId() + "&t=" + elapsed + "&stop=" + (stopped ? 1 : 2);
		}
		ReportSender.send("cleanmasterlite_scan_time", msg);
	}
}
