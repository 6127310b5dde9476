package com.alterel.cleancloud.core;

import android.content.Context;

/**
 * Holds the application context that the clean cloud databases open their files with.
 */
public class CleanCloudApp {

	private static volatile Context context;

	public static void init(Context ctx) {
		if (ctx != null) {
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
	}

	public static Context getContext() {
		return context;
	}
}
