/*
 * Callback taking a changed CMNotifyBean; NotificationPanel supplies none by default.
 */
package com.alterel.config;

import com.alterel.entity.CMNotifyBean;

public interface NotifyBeanListener {

	public void onBeanChanged(CMNotifyBean bean);
	
}
