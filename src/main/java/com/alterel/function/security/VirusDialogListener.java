/*
 * Handles the two buttons of the virus dialog for a malicious app. The primary action, when the
 * adapter can handle it, reports the package to the engine, runs executeFix and records click code
 * 4 on the package's privacy report. The secondary action first calls the analytics helper and
 * saves the uninstall-clicked preference. Then, if the adapter can handle it, it enables security
 * dialogs for ROM-scan models, records click code 3 and calls fixModel.
 */
package com.alterel.function.security;

import android.text.TextUtils;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.function.security.dialog.SecurityVirusDialog;
import com.alterel.function.security.model.ScanMalApkModel;
import com.alterel.function.security.privacy.PrivacyActionReport;
import com.alterel.function.security.utils.SecurityDialogs;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;

class VirusDialogListener implements SecurityVirusDialog.VirusActionListener {
	final SecurityScanResultAdapter adapter;
	VirusDialogListener(SecurityScanResultAdapter a) {
		adapter = a;
	}
	@Override
	public void onPrimaryAction(ScanMalApkModel model) {
		if (!adapter.canHandle()) {
			return;
		}

		String pkgName = model.getPackageName();
		// An empty package name skips only the engine report; executeFix still runs, and the
		// stateMap lookup below still uses that name.
		if (!TextUtils.isEmpty(pkgName)) {
			if (adapter.activity != null && !adapter.activity.isFinishing()) {
				adapter.activity.notifyEngine(pkgName, 1, 1);
			}
		}
		adapter.executeFix(model);

		PrivacyActionReport report = (PrivacyActionReport) adapter.stateMap.get(pkgName);
		if (report != null) {
		    report.reportClick((byte) 4);
		}
	}

	@Override
	public void onSecondaryAction(ScanMalApkModel model) {
		// The helper call and the preference write come before the canHandle check, so they happen
		// even when the action is then dropped.
		CmLiteAnalyticHelper.a().a(
				adapter.activity, "SecurityMain", "click", "uninstallMalware");
		CmConfigPrefs soc = CmConfigPrefs
				.getInstance(adapter.context);
		soc.setSecurityIsUninstallClicked(true);
		if (!adapter.canHandle()) {
			return;
		}
		if (model.isRomScan()) {
			SecurityDialogs.setEnabled(true);
		}

		PrivacyActionReport report = (PrivacyActionReport) adapter.stateMap.get(model.getPackageName());
	    if (report != null) {
	        report.reportClick((byte) 3);
	    }
		adapter.fixModel(model);
	}
}
