/*
 * Starts the page, selects a display mode's item, scrolls to a position.
 */
package com.alterel.config;

public interface StateListener {
	
	public void start();

	public void selectItem(int displayMode);
	
	public void scrollToItem(int position);
	
}
