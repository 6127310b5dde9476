package com.alterel.util;

/**
 * Filters the entries of a folder walk and hears of each file it keeps.
 */
public interface INameFilter {

	boolean needState();

	void onFile(String path, long size, long modified);

	boolean accept(String parent, String name, boolean isDir);
}
