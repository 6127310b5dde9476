package com.alterel.junk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache paths found by the offline (local) cache query, reported as one result.
 */
public class CacheOfflineResult extends JunkInfoBase {

	private final List<String> paths = new ArrayList<String>();

	public CacheOfflineResult() {
	}

	/** Read back as written by the parcel: the path list. */
	public CacheOfflineResult(android.os.Parcel in) {
		in.readStringList(paths);
	}

	public List<String> getPaths() {
		return paths;
	}

	@Override
	public String getName() {
		return paths.isEmpty() ? "" : paths.get(0);
	}
}
