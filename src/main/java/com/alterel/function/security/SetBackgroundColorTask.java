/*
 * Runnable that ColorChangeListener posts to the UI thread; it paints the result fragment's root
 * view with the given color and skips a null view.
 */
package com.alterel.function.security;

class SetBackgroundColorTask implements Runnable {
	final ColorChangeListener parent;
	final int color;
	SetBackgroundColorTask(ColorChangeListener p, int c) {
		parent = p;
		color = c;
	}
	@Override
	public void run() {
		if (parent.fragment.rootView != null) {
			parent.fragment.rootView.setBackgroundColor(color);
		}
	}
}
