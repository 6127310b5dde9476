/*
 * Worker thread that reports the model to the adapter's listener as ignored and then flags it. A
 * flagged model, or an unflagged one that scanning shows can be removed, is also reported for a
 * fix. Nothing happens when the model or the adapter's context is null.
 */
package com.alterel.function.security;

import android.os.Looper;

import com.alterel.function.security.model.ScanResultModel;

class ScanResultSaveThread extends Thread {
	final SecurityScanResultAdapter adapter;
	final ScanResultModel model;
	ScanResultSaveThread(SecurityScanResultAdapter a, String name, ScanResultModel m) {
		super(name);
		adapter = a;
		model = m;
	}
	@Override
	public void run() {
		if (model != null && adapter.context != null) {
			// Gives this new thread a Looper, so that handlers or other looper-bound objects can
			// be created during the calls that follow.
			Looper.prepare();
			adapter.listener.onIgnore(model);
			model.markFlagged(adapter.context);
			if (model.isFlagged()) {
			    adapter.listener.onFix(model);
			} else {
				model.scan(adapter.context);
			    if (model.canRemove()) {
			        adapter.listener.onFix(model);
			    }
			}
		}
	}
}
