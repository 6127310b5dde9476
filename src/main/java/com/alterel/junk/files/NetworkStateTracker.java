package com.alterel.junk.files;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The type of the active network (ConnectivityManager.TYPE_*), or -1 when none is connected.
 */
public class NetworkStateTracker {

	private final Context context;

	public NetworkStateTracker(Context context) {
		this.context = context;
	}

	public int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getType() : -1;
	}
}
