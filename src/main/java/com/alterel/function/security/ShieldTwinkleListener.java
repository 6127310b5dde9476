/*
 * When the shield reports that all twinkling has finished, calls setState(6) on the fragment's
 * scanManager; nothing happens while that is null.
 */
package com.alterel.function.security;

import com.alterel.function.security.widget.ScanningShieldView;

class ShieldTwinkleListener implements ScanningShieldView.AllTwinklingFinishedCallback {
	final SecurityScanMainFragment fragment;
	ShieldTwinkleListener(SecurityScanMainFragment f) {
		fragment = f;
	}
	@Override
	public void onAllFinished() {
        if (fragment.scanManager != null) {
            fragment.scanManager.setState(6);
        }
	}
}
