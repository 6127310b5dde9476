package com.alterel.ncmanager.ui.notifycleaner.view.swipe;

/**
 * Notified with the list's vertical scroll offset while it over-scrolls.
 */
public interface OverScrollCallback {
	/**
	 * Called before the list applies the damped delta, with the offset prior to this step.
	 */
	public void onOverScroll(float scrollY) ;
}
