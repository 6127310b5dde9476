/*
 * Main-thread handler for the scan panel. Message 1 carries a Boolean: true shows the panel, and
 * false shows the panel layout and then calls the stop callback. Messages are dropped when the
 * activity is null or finishing.
 */
package com.alterel.function.security;

import android.os.Handler;
import android.os.Message;

class PanelHandler extends Handler {
	final SecurityScanPanel panel;
	PanelHandler(SecurityScanPanel p) {
		panel = p;
	}
	@Override
	public void handleMessage(Message msg) {
		if (panel.activity != null && !panel.activity.isFinishing()) {
			switch (msg.what) {
			case 1:
				if ((Boolean)msg.obj) {
					panel.showPanel();
				} else {
					panel.showPanelLayout();
					if (panel.finishCallback != null) {
						panel.finishCallback.onStop();
					}
				}
				break;
			}
		}
	}
}
