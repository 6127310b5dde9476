/*
 * Click handler for a view in one scan result row; it calls the adapter's uninstallMalApk with
 * that row's view holder and malicious-app model, both fixed at construction.
 */
package com.alterel.function.security;

import android.view.View;

import com.alterel.function.security.model.ScanMalApkModel;

class ScanItemActionListener implements View.OnClickListener {
	final SecurityScanResultAdapter adapter;
	final SecurityScanResultAdapter.ItemViewHolder holder;
	final ScanMalApkModel model;
	ScanItemActionListener(SecurityScanResultAdapter a, SecurityScanResultAdapter.ItemViewHolder vh, ScanMalApkModel m) {
		adapter = a;
		holder = vh;
		model = m;
	}
	@Override
	public void onClick(View v) {
		adapter.uninstallMalApk(holder, model);
	}
}
