/*
 * Handles a request for the draw-over-other-apps permission. onRequest stores the request and
 * callback in the base handler and opens the system overlay settings page for this app. Unless the
 * request's source is 4, it then shows AccOverlayTipsPopup as a type 2 tip. isGranted reads the
 * current state from PermissionUtils.hasOverlayPermission.
 */
package com.alterel.function.msgprivacy.permission;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.alterel.function.grants.ui.PopWindowManager;
import com.alterel.function.grants.request.BaseGrantHandler;
import com.alterel.function.grants.request.GrantHandler;
import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.request.GrantRequest;
import com.alterel.util.ActivityUtil;
import com.ixvatra.security.core.AppInfo;

import java.lang.ref.WeakReference;

public class OverlayPermissionHandler extends BaseGrantHandler implements GrantHandler {

	public OverlayPermissionHandler(Context context) {
		super.contextRef = new WeakReference<Context>(context);
		// Monitoring starts as soon as the handler is constructed, before any request arrives.
		startMonitoring();
	}

	@Override
	public boolean isGranted() {
		return PermissionUtils.hasOverlayPermission();
	}

	@Override
	public void onRequest(GrantRequest request, GrantManager.GrantCallback callback) {
		super.request = request;
		super.callback = callback;

		openOverlaySettings();
		if (super.request.source != 4) {
			showOverlayTips();
		}
	}

	private void showOverlayTips() {
		// No tip popup is shown on API 26 and later.
		if (Build.VERSION.SDK_INT >= 26) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("bundle_title", super.request.title);
		bundle.putString("bundle_desc", super.request.desc);
		// Type 2 makes AccOverlayTipsPopup show the description and the animated switch instead of
		// the app icon.
		bundle.putInt("bundle_type", 2);
		bundle.putBoolean("bundle_two_type", super.request.twoType);
		PopWindowManager.getInstance().showWindow(AccOverlayTipsPopup.class, true, bundle);
	}

	@TargetApi(23)
	private void openOverlaySettings() {
		Intent intent = new Intent(
				Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + AppInfo.getAppPackageName()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		ActivityUtil.startActivitySafely(super.contextRef.get(), intent);
	}

	@Override
	public byte getPermissionType() {
		return 12;
	}

}
