/*
 * Handler that paints the result fragment's root view with the color carried in arg1 of message 1;
 * it ignores any other message code.
 */
package com.alterel.function.security;

import android.os.Handler;
import android.os.Message;

class ColorHandler extends Handler {
	final SecurityScanResultFragment fragment;
	ColorHandler(SecurityScanResultFragment f) {
		fragment = f;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			fragment.rootView.setBackgroundColor(msg.arg1);
			break;
		}
	}
}
