package com.alterel.cleancloud.core.appcpu;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The content uri the app-cpu database is served under; null without an authority.
 */
class AppCpuContentUri {

	static Uri create(String authority) {
		return TextUtils.isEmpty(authority) ? null : Uri.parse("content://" + authority + "/cm_cleancloud/appcpu");
	}
}
