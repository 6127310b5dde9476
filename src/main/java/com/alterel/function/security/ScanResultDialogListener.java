/*
 * Handles the user-check dialog for one scan result; only install and continue do anything.
 * Install, when the adapter can handle it, reports to the engine according to the result type and
 * runs the fix for types 3 and 4. Continue runs executeFix whatever the type. Dismiss, enable,
 * detail and cancel are ignored.
 */
package com.alterel.function.security;

import android.text.TextUtils;

import com.alterel.function.security.dialog.UserCheckDialog;
import com.alterel.function.security.model.ScanMalApkModel;
import com.alterel.function.security.model.ScanResultModel;

class ScanResultDialogListener implements UserCheckDialog.UserCheckActionListener {
	final SecurityScanResultAdapter adapter;
	final ScanResultModel model;
	ScanResultDialogListener(SecurityScanResultAdapter a, ScanResultModel m) {
		adapter = a;
		model = m;
	}
	
	@Override
	public void onDismiss() {
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDetail() {
	}

	@Override
	public void onInstall() {
		if (!adapter.canHandle()) {
			return;
		}
		
        // Types 3 and 4 report a fixed key with the type as the last argument and then run the
        // fix. Type 1 casts the model to ScanMalApkModel and only reports its package name, with
        // no executeFix here. Any other type does nothing.
        if (model.getType() == 3) {
            // The engine is told only while the activity exists and is not finishing, but
            // executeFix on the next step runs either way.
            if (adapter.activity != null && !adapter.activity.isFinishing()) {
            	adapter.activity.notifyEngine("android_sys_hole", 1, 3);
            }
            adapter.executeFix(model);
            
        } else if (model.getType() == 4) {
            if (adapter.activity != null && !adapter.activity.isFinishing()) {
            	adapter.activity.notifyEngine("android_sys_protection", 1, 4);
            }
            adapter.executeFix(model);
            
        } else if (model.getType() == 1) {
            String pkgName = ((ScanMalApkModel)model).getPackageName();
            if (!TextUtils.isEmpty(pkgName)) {
                if (adapter.activity != null && !adapter.activity.isFinishing()) {
                	adapter.activity.notifyEngine(pkgName, 1, 1);
                }
            }   
        }
	}

	@Override
	public void onContinue() {
		adapter.executeFix(model);
	}

	@Override
	public void onCancel() {
	}
}
