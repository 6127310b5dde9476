package com.alterel.junk.bean;

/**
 * Plain holder with one entry's size, time, name, path and type.
 */
public class CacheEntryInfo {
	public long size;
	public long modifiedTime;
	public String name;
	public String path;
	public String type;
	/** The paired files of a media entry (thumbnail and its source) that count with it. */
	public String pairedPath;
	public String extraPath;
}
