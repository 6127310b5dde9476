package com.alterel.junk.bean;

/**
 * Path and size pair. The path stays null until it is set.
 */
public class PathSizeInfo {
	public String path = null;
	public long size = 0;
	/** The label shown for the path in place of its own name. */
	public String customPath = null;
	
	public PathSizeInfo(){

	}
}
