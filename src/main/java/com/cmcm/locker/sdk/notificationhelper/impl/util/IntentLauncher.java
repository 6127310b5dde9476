/*
 * Static helpers that start activities and report launch success as a boolean instead of throwing.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class IntentLauncher {

	/**
	 * Returns false for null arguments or a missing target activity; an IllegalArgumentException
	 * is printed yet still reported as true.
	 */
	public static boolean startActivitySafely(Context context, Intent intent) {
		boolean b = false;
		if (context == null || intent == null) {
			return b;
		}
		try {
			context.startActivity(intent);

			b = true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			b = true;
		}
		return b;
	}

	/**
	 * Any exception, including a missing activity, yields false.
	 */
	public static boolean startActivityForResultSafely(Activity hostActivity, Intent intent, int requestCode) {
		boolean b = false;
		if (hostActivity == null || intent == null) {
			return b;
		}
		try {
			hostActivity.startActivityForResult(intent, requestCode);
			b = true;
		} catch (Exception e) {
			// launch failures are ignored
		}

		return b;
	}
}
