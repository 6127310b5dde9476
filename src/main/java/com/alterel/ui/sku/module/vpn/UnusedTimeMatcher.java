/*
 * Runs after a successful subscription: when the entrance code is 4 it opens MainActivity with
 * argument 6, then finishes the activity.
 */
package com.alterel.ui.sku.module.vpn;

import com.alterel.function.main.MainActivity;

class UnusedTimeMatcher implements Runnable {
	final VpnSkuActivity activity;
	UnusedTimeMatcher(VpnSkuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if (activity.from == 4) {
			MainActivity.start(activity, 6);
		}
		activity.finish();
	}
}
