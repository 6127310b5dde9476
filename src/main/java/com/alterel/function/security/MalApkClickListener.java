/*
 * Click handler bound to one malicious-app result row; each click passes that row's model to the
 * adapter's handleMalApkClick, after reading the model's threat type and category.
 */
package com.alterel.function.security;

import android.view.View;

import com.alterel.function.security.model.ScanMalApkModel;
import com.alterel.function.security.threat.ThreatNoticeResolver;

class MalApkClickListener implements View.OnClickListener {
	final SecurityScanResultAdapter adapter;
	final ScanMalApkModel model;
	MalApkClickListener(SecurityScanResultAdapter a, ScanMalApkModel m) {
		adapter = a;
		model = m;
	}
	@Override
	public void onClick(View v) {
		if (!ThreatNoticeResolver.isMonitoredThreat(model.getApkResult().getThreatInfo().getThreatType())
				&& model.getCategory() != 1) {
			model.getCategory();
		}
        adapter.handleMalApkClick(model);
	}
}
