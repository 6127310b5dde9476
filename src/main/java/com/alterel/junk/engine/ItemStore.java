package com.alterel.junk.engine;

import com.alterel.junk.bean.JunkInfoBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a request ended with, handed over when its type finishes, and whether they came from
 * the engine's result cache.
 */
public class ItemStore {

	private final List<JunkInfoBase> items = new ArrayList<JunkInfoBase>();
	private volatile boolean ready;
	private volatile boolean fromCache;

	public synchronized void finish(List<JunkInfoBase> found) {
		items.clear();
		if (found != null) {
			items.addAll(found);
		}
		ready = true;
	}

	public List<JunkInfoBase> getItems() {
		return items;
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * The finished items are there to be counted: only items loaded from the engine's result cache,
	 * whose sizes were not reported as they were found.
	 */
	public boolean isEnabled() {
		return ready && fromCache;
	}

	public boolean isFromCache() {
		return fromCache;
	}

	public void setFromCache(boolean val) {
		fromCache = val;
	}
}
