/*
 * Click handler for a view in one scan result row; like ScanItemActionListener, it calls the
 * adapter's uninstallMalApk with the row's view holder and model.
 */
package com.alterel.function.security;

import android.view.View;

import com.alterel.function.security.model.ScanMalApkModel;

class ScanItemDetailListener implements View.OnClickListener {
	final SecurityScanResultAdapter adapter;
	final SecurityScanResultAdapter.ItemViewHolder holder;
	final ScanMalApkModel model;
	ScanItemDetailListener(SecurityScanResultAdapter a, SecurityScanResultAdapter.ItemViewHolder vh, ScanMalApkModel m) {
		adapter = a;
		holder = vh;
		model = m;
	}
	@Override
	public void onClick(View v) {
		adapter.uninstallMalApk(holder, model);
	}
}
