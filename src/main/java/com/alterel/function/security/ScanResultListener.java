/*
 * Result action callbacks for the adapter. Ignore stores the model as the adapter's pending model,
 * marks it ignored when it is non-null and posts message 1. Fix posts message 2 without using its
 * model.
 */
package com.alterel.function.security;

import com.alterel.function.security.model.ScanResultModel;

class ScanResultListener implements SecurityScanResultAdapter.ResultActionListener {
	final SecurityScanResultAdapter adapter;
	ScanResultListener(SecurityScanResultAdapter a) {
		adapter = a;
	}
	@Override
	public void onIgnore(ScanResultModel model) {
		adapter.pendingModel = model;
        if (adapter.pendingModel != null) {
            adapter.pendingModel.setIgnored(true);
        }
        adapter.handler.obtainMessage(1).sendToTarget();
	}

	@Override
	public void onFix(ScanResultModel model) {
	    adapter.handler.obtainMessage(2).sendToTarget();
	}
}
