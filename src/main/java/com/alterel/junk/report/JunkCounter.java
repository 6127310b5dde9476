package com.alterel.junk.report;

/**
 * The standard junk report's row for one category: what the scan found (count and size) and
 * what was cleaned of it.
 */
class JunkCounter extends ReportBase {

	JunkCounter() {
		super("cm_junkstd_scan");
	}

	public void setScanCount(int count) {
		setInt("scannum", count);
	}

	public void setReportType(int type) {
		setInt("type", type);
	}

	public void setFileCountTotal(int count) {
		setInt("filenum", count);
	}

	public void setCleanStarted(boolean started) {
		setBoolean("isclean", started);
	}

	public void addScanSize(long size) {
		setLong("scansize", getLong("scansize", 0) + size);
	}

	public void addCount(int count) {
		setLong("cleannum", getLong("cleannum", 0) + count);
	}

	public void addSize(long size) {
		setLong("cleansize", getLong("cleansize", 0) + size);
	}

	/** The size found and the size cleaned of the category. */
	public long getTotalSize() {
		return getLong("scansize", 0) + getLong("cleansize", 0);
	}
}
