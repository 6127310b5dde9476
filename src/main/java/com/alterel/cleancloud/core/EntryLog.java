package com.alterel.cleancloud.core;

import com.alterel.cleancloud.CleanEntries;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Keeps the clean entries reported by the scans and cleans until they are sent with the next cloud
 * query; only the latest 200 are kept.
 */
class EntryLog implements CleanEntries {

	private static final int MAX = 200;
	private final ArrayList<CleanEntry> pending = new ArrayList<CleanEntry>();

	@Override
	public synchronized boolean applyEntries(Collection<CleanEntry> entries) {
		if (entries == null || entries.isEmpty()) {
			return false;
		}
		pending.addAll(entries);
		while (pending.size() > MAX) {
			pending.remove(0);
		}
		return true;
	}
}
