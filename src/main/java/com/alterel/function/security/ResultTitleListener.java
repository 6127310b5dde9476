/*
 * Relays the result page's requests to hide or show the title bar to the hosting security
 * activity. When the fragment returns no host activity, both requests are ignored.
 */
package com.alterel.function.security;

import com.alterel.function.resultpage.ResultPageManager;

class ResultTitleListener implements ResultPageManager.TitleListener {
	final SecurityResultSafeFragment fragment;
	ResultTitleListener(SecurityResultSafeFragment f) {
		fragment = f;
	}
	@Override
	public void onHideTitle() {
		SecurityMainActivity activity = fragment.getHostActivity();
		if (activity != null) {
			activity.hideTitleBar();
		}
	}
	@Override
	public void onShowTitle() {
		SecurityMainActivity activity = fragment.getHostActivity();
		if (activity != null) {
			activity.showTitleBar();
		}
	}
}
