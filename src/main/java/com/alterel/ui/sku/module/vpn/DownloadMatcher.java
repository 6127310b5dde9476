package com.alterel.ui.sku.module.vpn;

import android.view.View;

import com.alterel.ui.sku.report.SkuReport;

/**
 * Close button: goes to main if needed, finishes, and reports action 3 with from and vpn in
 * swapped order.
 */
class DownloadMatcher implements View.OnClickListener {
	final VpnSkuActivity activity;
	DownloadMatcher(VpnSkuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.openMainIfNeeded();
		activity.finish();
		SkuReport.create().setVpn(activity.from).setFrom(activity.vpn).setAction((byte) 3).report();
	}
}
