/*
 * Background thread that polls the panel's ready flag every 100 ms and, once it is set, sends
 * message 1 with the Boolean result flag to the panel's handler.
 */
package com.alterel.function.security;

import android.os.Message;

class PanelStartThread extends Thread {
	final SecurityScanPanel panel;
	final boolean withResult;
	PanelStartThread(SecurityScanPanel p, String name, boolean resultOn) {
		super(name);
		panel = p;
		withResult = resultOn;
	}
	@Override
	public void run() {
		int count = 0;
		while (!panel.ready) {
			count++;
			// Gives up after 100 checks, about ten seconds of sleeping, and then sends nothing, so
			// the panel is never shown by this thread.
			if (count >= 100) {
				return;
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		Message msg = panel.handler.obtainMessage(1);
		msg.obj = withResult;
		panel.handler.sendMessage(msg);
	}
}
