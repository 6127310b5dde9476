package com.alterel.junk.bean;

import com.alterel.junk.engine.IJunkRequest;

/**
 * One junk item found by a scan: its kind (0 app junk, 1 cache, ...), its junk data type, its size
 * and whether it is checked for cleaning.
 */
public abstract class JunkInfoBase implements Comparable<JunkInfoBase> {

	public enum FileType {
		Unknown, File, Dir
	}

	private int junkType;
	private IJunkRequest.EM_JUNK_DATA_TYPE junkDataType = IJunkRequest.EM_JUNK_DATA_TYPE.UNKNOWN;
	private long size;
	private boolean check;
	private boolean ignore;
	private int scanType;
	private int cleanType;
	private FileType fileType = FileType.Unknown;

	protected JunkInfoBase() {
	}

	protected JunkInfoBase(int junkType) {
		this.junkType = junkType;
	}

	protected JunkInfoBase(IJunkRequest.EM_JUNK_DATA_TYPE type) {
		this.junkDataType = type;
	}

	public abstract String getName();

	public int getJunkType() {
		return junkType;
	}

	public IJunkRequest.EM_JUNK_DATA_TYPE getJunkDataType() {
		return junkDataType;
	}

	public void setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE type) {
		junkDataType = type;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isIgnore() {
		return ignore;
	}

	public void setIgnore(boolean ignore) {
		this.ignore = ignore;
	}

	public int getScanType() {
		return scanType;
	}

	public void setScanType(int scanType) {
		this.scanType = scanType;
	}

	public int getCleanType() {
		return cleanType;
	}

	public void setCleanType(int cleanType) {
		this.cleanType = cleanType;
	}

	public FileType getFileType() {
		return fileType;
	}

	public void setFileType(FileType type) {
		fileType = type;
	}

	/**
	 * Larger items first.
	 */
	@Override
	public int compareTo(JunkInfoBase another) {
		if (another == null) {
			return 0;
		}
		long diff = another.getSize() - getSize();
		return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
	}
}
