/*
 * Panel stop callback that calls the main fragment's notifyScanDone when PanelHandler reports that
 * the panel stopped.
 */
package com.alterel.function.security;

import com.alterel.function.security.SecurityScanPanel.ScanPanelStopListener;

class ScanPanelStopImpl implements ScanPanelStopListener {
	final SecurityScanMainFragment fragment;
	ScanPanelStopImpl(SecurityScanMainFragment f) {
		fragment = f;
	}
	@Override
	public void onStop() {
	    fragment.notifyScanDone();
	}
}
