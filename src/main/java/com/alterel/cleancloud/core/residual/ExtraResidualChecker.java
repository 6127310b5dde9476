package com.alterel.cleancloud.core.residual;

import android.content.Context;

import com.alterel.cleancloud.CloudManager.RuleEntry;

/**
 * Second look at the package-scope rules (scope 1) that the main checks refused: such a folder
 * still is a leftover when its rule names packages, or package ids, and none of them is installed.
 */
class ExtraResidualChecker {

	private ListenerRegistry listeners;
	private volatile boolean started;

	void setListeners(ListenerRegistry listeners) {
		this.listeners = listeners;
	}

	void start(Context context) {
		started = true;
	}

	boolean matchRecord(RuleEntry record) {
		return started && record.params.excludePaths != null && !record.params.excludePaths.isEmpty()
				&& !listeners.matchesNames(record.params.excludePaths, null);
	}

	boolean matchFallback(RuleEntry record) {
		return started && record.params.ids != null && !record.params.ids.isEmpty()
				&& !listeners.matchesTime(record.params.ids, 0);
	}

	/**
	 * A new storage root: the installed list is read again.
	 */
	void onPackageRemoved(String root) {
		listeners.reset();
	}
}
