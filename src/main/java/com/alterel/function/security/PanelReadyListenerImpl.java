/*
 * Sets the panel's ready flag when the shield animation reports ready, which lets a waiting
 * PanelStartThread proceed.
 */
package com.alterel.function.security;

class PanelReadyListenerImpl implements
		com.alterel.function.security.SecurityScanPanel.ScanPanelReadyListener {
	final SecurityScanPanel panel;
	PanelReadyListenerImpl(SecurityScanPanel p) {
		panel = p;
	}
	@Override
	public void onReady() {
		panel.ready = true;
	}
}
