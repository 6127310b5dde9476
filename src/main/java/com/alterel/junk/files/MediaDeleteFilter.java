package com.alterel.junk.files;

import com.alterel.util.INameFilter;

/**
 * Feeds the files found by a media delete's walk to its deleter.
 */
class MediaDeleteFilter implements INameFilter {

	private final JunkFiles.MediaDeleter deleter;
	private final boolean mainCardOnly;

	MediaDeleteFilter(JunkFiles.MediaDeleter deleter, boolean mainCardOnly) {
		this.deleter = deleter;
		this.mainCardOnly = mainCardOnly;
	}

	@Override
	public boolean needState() {
		return false;
	}

	@Override
	public void onFile(String path, long size, long modified) {
		deleter.addFile(path);
	}

	@Override
	public boolean accept(String parent, String name, boolean isDir) {
		return true;
	}
}
