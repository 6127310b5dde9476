/*
 * One-shot layout listener that caps the description ScrollView's height at a share of the screen
 * height.
 */
package com.alterel.function.security.monitor;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alterel.util.ScreenUtil;

class ScrollHeightLimiter implements ViewTreeObserver.OnGlobalLayoutListener {
	final InstallMonitorDialog dialog;
	final ScrollView scrollView;

	ScrollHeightLimiter(InstallMonitorDialog activity, ScrollView scrollview) {
		this.dialog = activity;
		this.scrollView = scrollview;
	}

	/** {@inheritDoc} */
	@Override
	@SuppressWarnings("deprecation")
	public void onGlobalLayout() {
		ViewTreeObserver vto = scrollView.getViewTreeObserver();
		// Removed first so the height change below does not trigger another pass.
		vto.removeGlobalOnLayoutListener(this);
		int limit;
		int height = ScreenUtil.getScreenHeight();
		// Screens over 320 px get a third of their height, others a fifth: 1920 gives 640, and 300
		// gives 60.
		if (height > 320) {
			limit = height / 3;
		} else {
			limit = height / 5;
		}
		if (scrollView.getHeight() > limit) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView
					.getLayoutParams();
			layoutParams.height = limit;
			scrollView.setLayoutParams(layoutParams);
		}
	}

}
