package com.alterel.cleancloud.core.simplequery;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The content uri a simple-query database is served under: its file name under the authority;
 * null without an authority.
 */
class SimpleQueryFactory {

	static Uri create(SimpleQueryConfig config, String authority) {
		if (TextUtils.isEmpty(authority)) {
			return null;
		}
		return Uri.parse("content://" + authority + "/cm_cleancloud/" + config.getFileName());
	}
}
