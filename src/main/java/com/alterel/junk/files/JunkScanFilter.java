package com.alterel.junk.files;

import com.alterel.util.INameFilter;
import com.alterel.util.ScanOptions;

/**
 * The filter of a plain junk walk: every entry is walked; the caller reads the walk's totals.
 */
class JunkScanFilter implements INameFilter {

	private final ScanOptions options;
	private final boolean isAppPath;

	JunkScanFilter(ScanOptions options, boolean isAppPath) {
		this.options = options;
		this.isAppPath = isAppPath;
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
		return true;
	}
}
