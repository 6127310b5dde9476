/*
 * Reports a crash by requesting a URL. reportCrash() sends the URL to this IntentService with its
 * own action, and onHandleIntent() starts a ReportTask thread for each non-empty URL. requestUrl()
 * opens an HTTP connection with 30-second connect and read timeouts, reads the response code,
 * prints any exception and disconnects in finally. A volatile static flag, read and written
 * through static accessors, records upload failure.
 */
package com.alterel.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvatra.security.core.MoSecurityApplication;

import java.net.HttpURLConnection;
import java.net.URL;

public class CrashReportService extends IntentService {
	private static final String INTENT_ACTION = "com.alterel.crash.report";
	private static final String EXTRA_URL = "extra_url";
	/**
	 * Volatile because it is written and read from different threads.
	 */
	private static volatile boolean uploadFailed;

	public CrashReportService() {
		super("CrashReportService");
	}

	/**
	 * Uses the application singleton as the context, so any code in the process can call this
	 * without holding a Context.
	 */
	public static void reportCrash(String url) {
		final Context context = MoSecurityApplication.getInstance();
		final Intent intent = new Intent();
		intent.setClass(context, CrashReportService.class);
		intent.setAction(INTENT_ACTION);

		intent.putExtra(EXTRA_URL, url);
		context.startService(intent);
	}

	final void requestUrl(String urlStr) {
		URL url;
		HttpURLConnection httpURLConnection = null;
		try {
			url = new URL(urlStr);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			// Both timeouts are 30 000 ms.
			httpURLConnection.setConnectTimeout(1000 * 30);
			httpURLConnection.setReadTimeout(1000 * 30);
			if (httpURLConnection != null && httpURLConnection != null) {
				// getResponseCode() sends the request and waits for the reply.
				switch (httpURLConnection.getResponseCode()) {
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		// Intents with any other action are ignored.
		if (INTENT_ACTION.equals(action)) {
			final String url = intent.getStringExtra(EXTRA_URL);
			// Null and empty URLs are skipped.
			if (!TextUtils.isEmpty(url)) {
				new Thread(new ReportTask(this, url)).start();
			}
		}
	}

	public static boolean isUploadFailed() {
		return uploadFailed;
	}

	public static void setUploadFailed(boolean failed) {
		uploadFailed = failed;
	}

	/** The crash file upload started failing. */
	public static void onUploadFailed() {
		com.alterel.util.OpLog.log("CrashReportService", "upload failed");
	}
}
