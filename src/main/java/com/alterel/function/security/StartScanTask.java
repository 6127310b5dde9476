/*
 * Runnable that sets scanStarted and calls the fragment's startScan; while scanStarted stays set,
 * later runs return without scanning.
 */
package com.alterel.function.security;

class StartScanTask implements Runnable {
	final SecurityScanMainFragment fragment;
	StartScanTask(SecurityScanMainFragment f) {
		fragment = f;
	}
	@Override
	public void run() {
        if (fragment.scanStarted) {
            return;
        }
        fragment.scanStarted = true;
        fragment.startScan();
	}
}
