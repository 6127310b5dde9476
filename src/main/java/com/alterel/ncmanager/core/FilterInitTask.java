/*
 * Background check posted by NotificationFilter's constructor: if the sort helper's state is 1 and
 * either user list holds one fixed package name, it sets that state to 2; other states are left
 * alone.
 */
package com.alterel.ncmanager.core;

import com.alterel.config.NotificationCenter;

import java.util.List;

class FilterInitTask implements Runnable {
	final NotificationFilter owner;

	FilterInitTask(NotificationFilter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (NotificationCenter.getInstance().getSortHelper().getGmailState() == 1) {
			List<String> whiteList = owner.userLists.getWhiteList();
			List<String> blackList = owner.userLists.getBlackList();
			if ((null != whiteList && whiteList.contains("com.google.android.gm"))
					|| (null != blackList && blackList.contains("com.google.android.gm"))) {
				NotificationCenter.getInstance().getSortHelper().setGmailState(2);
			}
		}
	}
}
