/*
 * Once the engine binder helper connects, fetches the scan engine binder and stores it on the
 * activity as the engine interface. If a scan fragment exists, it then starts that fragment's
 * waiting scan. A null binder leaves the activity unchanged.
 */
package com.alterel.function.security;

import android.os.IBinder;

import com.alterel.function.security.scan.engine.ISecurityScanEngine;
import com.alterel.sync.binder.EngineBinderHelper;

class MainEngineCallback implements EngineBinderHelper.ScanListener {
	final SecurityMainActivity activity;
	MainEngineCallback(SecurityMainActivity a) {
		activity = a;
	}
	@Override
	public void onConnected() {
		IBinder binder = activity.syncBinder.getBinder(ISecurityScanEngine.class);
		if (binder != null) {
			activity.scanEngine = ISecurityScanEngine.Stub.asInterface(binder);
			if (activity.scanFragment != null) {
				activity.scanFragment.startScanWithWait();
			}
		}
	}
}
