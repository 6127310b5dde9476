/*
 * Forwards each color from a color transition to the main fragment's handler as message 1, with
 * the color in arg1.
 */
package com.alterel.function.security;

import com.alterel.util.ColorTransition;

class ProgressMessenger implements ColorTransition.ColorListener {
	final SecurityScanMainFragment fragment;
	ProgressMessenger(SecurityScanMainFragment f) {
		fragment = f;
	}
	@Override
	public void onColor(int color) {
		fragment.handler.sendMessage(fragment.handler.obtainMessage(1, color, 0));
	}
}
