/*
 * Fetches a URL by HTTP GET and returns the body as a string. It retries by recursion until a
 * non-empty body arrives, or returns null once the retry count runs out. Each successful read is
 * reported to a static ResponseReporter with its character count when one is set. A static
 * FetchListener is notified separately through notifyResult and notifyComplete.
 */
package com.drarivik.cloudconfig.io;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 *@desc HttpFetcher.java请求远程服务器
 *@input：url 
 *@output：服务器返回的响应内容
 */
public class HttpFetcher {

	private static ResponseReporter reporter;

	private static FetchListener listener;

	public static interface ResponseReporter {
		public void reportResponse(String url, long size);
	}

	public static String fetchUrl(String url, int timeout, int maxRetry) {
		String response = null;
		// maxRetry is the number of attempts left, and reaching 0 ends the recursion with null;
		// for example, maxRetry 3 that keeps failing makes three requests, then the call with 0
		// returns null.
		if (url == null || timeout <= 0 || maxRetry <= 0) {
			return response;
		}
		HttpURLConnection con = null;
		BufferedReader reader = null;
		long respSize = 0;
		try {
			URL urlObj = new URL(url);
			con = (HttpURLConnection) urlObj.openConnection();
			con.setConnectTimeout(timeout);			
			con.setRequestMethod("GET");
			con.setRequestProperty("Charset", "utf8");
			con.setUseCaches(false);
			con.setDoInput(true);
			con.setDoOutput(false);
			con.connect();
			
			int respCode = con.getResponseCode();
			// Codes 200 to 207 count as success; any other code or any exception leaves response
			// null, which leads to a retry.
			if (respCode >= 200 && respCode <= 207) {
				StringBuilder buff = new StringBuilder();
				char[] cBuff = new char[1024];
				reader = new BufferedReader(new InputStreamReader(
						con.getInputStream()));
				int readLen = 0;
				while ((readLen = reader.read(cBuff)) >= 0) {
					if (readLen > 0) {
						// respSize counts chars, not bytes, and is reported against the
						// connection's final URL.
						respSize += readLen;
						buff.append(cBuff, 0, readLen);
					}
				}
				// An empty body leaves response null and is retried like a failure.
				if (buff.length() > 0) {
					response = buff.toString();
				}
				reportTraffic(con.getURL().toString(), respSize);
			}
		} catch (Exception e) {
		} finally {
			if (con != null) {
				try {
					con.disconnect();
				} catch (Exception e) {
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}

		// retry while no response arrived and retries are left
		if (response == null) {
			return fetchUrl(url, timeout, maxRetry - 1);
		}
		return response;
	}

	/**
	 * Synchronized so that concurrent fetches call the reporter one at a time.
	 */
	private synchronized static void reportTraffic(String url, long respSize) {
		if (reporter != null) {
			reporter.reportResponse(url, respSize);
		}
	}

	public static interface FetchListener {
		public void onFetchResult(String result);

		public void onFetchComplete();
	}

	public static void notifyComplete() {
		if (listener != null) {
			listener.onFetchComplete();
		}
	}

	public static void notifyResult(String result) {
		if (listener != null) {
			listener.onFetchResult(result);
		}
	}

}
