/*
 * Shows a text banner across the top of the screen as a toast-type window that does not take
 * focus. The constructor inflates the layout, fills in the text and computes the window
 * parameters. show adds the view through the toast helper and dismiss removes it and drops the
 * view. Because dismiss nulls the view, a later show inflates a fresh one and reapplies the stored
 * text.
 */
package com.alterel.function.grants.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alterel.ncmanager.util.DisplayUtils;
import com.alterel.ui.msgdistrub.c.ToastWindowHelper;
import com.alterel.util.PreferenceHelper;
import com.cmcm.lite.R;
import com.ixvatra.security.core.AppInfo;
import com.ixvatra.security.core.MoSecurityApplication;

public class PermissionTopToast {

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	private ViewGroup view;
	private boolean showSubtitle;
	private String content;

	public PermissionTopToast(String content , boolean showSubtitleLayout) {
		super();
		windowManager = (WindowManager) MoSecurityApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
		this.showSubtitle = showSubtitleLayout;
		this.content = content;
		layoutParams = createLayoutParams();
		view = createView();
		setContent(content);
	}

	public ViewGroup createView() {
		// Inflated with no parent, so the window parameters, not the root's XML layout attributes,
		// decide its size.
		ViewGroup contentView = (ViewGroup) LayoutInflater.from(MoSecurityApplication.getAppContext())
				.inflate(R.layout.popwindow_permission_top_layout, null);
		return contentView;
	}

	private void setContent(String content) {
		if (view != null) {
			TextView tvContent = (TextView) view.findViewById(R.id.permission_content);
			// Null or empty text leaves the layout's own default text in place.
			if (!TextUtils.isEmpty(content)) {
				tvContent.setText(content);
			}
		}
	}

	private WindowManager.LayoutParams createLayoutParams() {
		// 加载窗口布局参数
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		// 宽度铺满屏幕
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		params.format = PixelFormat.RGBA_8888;
		params.dimAmount = 0;
		// 位置

		int y = 6;
		// y is a divisor of the display height, not a pixel offset: 6 by default, 7 with a
		// subtitle, and 10 or 13 for the special language.
		if (showSubtitle) {
			y = 7;
		}

		String mLanguage = MoSecurityApplication.getAppInstance().getLanguageCountry().getLanguage();
		if (mLanguage != null && mLanguage.equalsIgnoreCase(PreferenceHelper.SPECIAL_LANGUAGE)) {
			if (showSubtitle) {
				y = 13;
			} else {
				y = 10;
			}
		} 
		// On a 1920-pixel-high display, divisor 6 puts the window 320 pixels from the top, and 13
		// puts it 147 pixels down after integer division.
		params.y = DisplayUtils.getDisplayHeight(MoSecurityApplication.getAppContext()) / y;
		params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		// Assigned rather than or-ed, so this replaces any flags set earlier.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.packageName = AppInfo.getAppPackageName();
		params.gravity = Gravity.TOP;
		params.windowAnimations = R.style.CpuToastAnim;
		return params;
	}

	public boolean show() {

		if (view == null) {
			view = createView();
			setContent(content);
		}

		if (layoutParams == null) {
			layoutParams = createLayoutParams();
		}

		boolean result = true;
		// Returns false without trying when the window service or the view is missing; a failed
		// add is logged and also returns false.
		if (view != null && layoutParams != null && windowManager != null) {
			try {
				ToastWindowHelper.addViewToWindow(windowManager, view, layoutParams);

			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
			return result;
		}
		return false;
	}

	public void dismiss() {
		if (view != null && windowManager != null) {
			try {
				windowManager.removeView(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
			view = null;
		}
	}
}
