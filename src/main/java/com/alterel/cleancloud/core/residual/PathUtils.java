package com.alterel.cleancloud.core.residual;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The directory analysis: bare folder names that no rule answered are matched against the local
 * folder patterns; a match becomes a folder of the pattern's rule.
 */
class PathUtils {

	static class FileEntry {
		String path;
		int categoryId;
	}

	private ListenerRegistry listeners;
	private ArrayList<ResidualEngine.ProcessRecord> records;

	void setListeners(ListenerRegistry listeners) {
		this.listeners = listeners;
	}

	synchronized boolean isLoaded() {
		return records != null;
	}

	synchronized void load(ArrayList<ResidualEngine.ProcessRecord> records) {
		this.records = records;
	}

	synchronized void filter(Collection<String> paths, ArrayList<FileEntry> out) {
		if (records == null) {
			return;
		}
		for (String path : paths) {
			for (ResidualEngine.ProcessRecord record : records) {
				if (record.pattern.matcher(path).matches()) {
					FileEntry entry = new FileEntry();
					entry.path = path;
					entry.categoryId = record.categoryId;
					out.add(entry);
					break;
				}
			}
		}
	}

	/**
	 * A new storage root: the patterns are read again for it.
	 */
	synchronized void onPackageRemoved(String root) {
		records = null;
		if (listeners != null) {
			listeners.reset();
		}
	}
}
