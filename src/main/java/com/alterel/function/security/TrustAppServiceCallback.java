/*
 * Once the binder helper connects, takes the scan engine binder, stores the engine interface on
 * the trust app activity and sends message 1 to its handler. A null binder does nothing.
 */
package com.alterel.function.security;

import android.os.IBinder;

import com.alterel.function.security.scan.engine.ISecurityScanEngine;
import com.alterel.sync.binder.EngineBinderHelper;

class TrustAppServiceCallback implements EngineBinderHelper.ScanListener {
	final SecurityTrustAppActivity activity;
	TrustAppServiceCallback(SecurityTrustAppActivity a) {
		activity = a;
	}
	@Override
	public void onConnected() {
		IBinder binder = activity.binderHelper.getBinder(ISecurityScanEngine.class);
		if (binder != null) {
			activity.scanEngine = ISecurityScanEngine.Stub.asInterface(binder);
			activity.handler.sendEmptyMessage(1);
		}
	}
	
}
