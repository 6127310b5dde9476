/*
 * Title bar callbacks for the main security screen: back calls stopScan before finishing the
 * activity, and the menu button does nothing.
 */
package com.alterel.function.security;

import com.alterel.ui.widget.CommonTitleLayout;

class MainTitleListener implements CommonTitleLayout.OnTitleClickListener {
	final SecurityMainActivity activity;
	MainTitleListener(SecurityMainActivity a) {
		activity = a;
	}
	@Override
	public void onClickTitleBack() {
		activity.stopScan();
		activity.finish();
	}

	@Override
	public void onClickTitleMenu() {
	}
}
