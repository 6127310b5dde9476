/*
 * Pair of show and hide callbacks, registered per activity through NotificationHost.
 */
package com.alterel.config;

public interface ActionCallback {

	public void onShow();
	public void onHide();

}
