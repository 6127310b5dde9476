package com.alterel.junk.bean;

/**
 * Path and size pair. The path stays null until it is set.
 */
public class PathSizeInfo {
	public String path = null;
	public long size = 0;
	
	public PathSizeInfo(){

	}
}
