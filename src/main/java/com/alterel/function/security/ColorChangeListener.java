/*
 * Takes each color from a color transition and passes it, wrapped in a SetBackgroundColorTask, to
 * runOnUiThread on what the fragment's n() returns.
 */
package com.alterel.function.security;

import com.alterel.util.ColorTransition;

class ColorChangeListener implements ColorTransition.ColorListener {
	final SecurityResultSafeFragment fragment;
	ColorChangeListener(SecurityResultSafeFragment f) {
		fragment = f;
	}
	@Override
	public void onColor(int color) {
		fragment.n().runOnUiThread(new SetBackgroundColorTask(this, color));
	}
}
