/*
 * Close-button handler for VpnSkuActivity: it opens the main screen when the entrance code calls
 * for it, finishes the activity and reports a close event with op code 3.
 */
package com.alterel.ui.sku.module.vpn;

import android.view.View;

import com.alterel.ui.sku.report.VipProReport;

class DownloadMatcher implements View.OnClickListener {
	final VpnSkuActivity activity;
	DownloadMatcher(VpnSkuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.openMainIfNeeded();
		activity.finish();
		VipProReport.create().setEntrance(activity.from).setFrom(activity.vpn).setOp((byte) 3).report();
	}
}
