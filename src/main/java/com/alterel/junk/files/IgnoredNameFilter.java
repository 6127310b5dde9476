package com.alterel.junk.files;

import com.alterel.util.INameFilter;

import java.util.HashMap;

/**
 * Keeps the walk out of the entries whose names the caller marks as ignored.
 */
class IgnoredNameFilter implements INameFilter {

	private final HashMap<Object, Integer> ignored;
	private final boolean mainCardOnly;

	IgnoredNameFilter(HashMap<Object, Integer> ignored, boolean mainCardOnly) {
		this.ignored = ignored;
		this.mainCardOnly = mainCardOnly;
	}

	@Override
	public boolean needState() {
		return false;
	}

	@Override
	public void onFile(String path, long size, long modified) {
	}

	@Override
	public boolean accept(String parent, String name, boolean isDir) {
		return !ignored.containsKey(name);
	}
}
