/*
 * Static bridge that forwards navigation, alert, prompt, analytics and intent requests to a
 * VpnHost registered with setHost, so presenter code can reach host-app screens. While no host is
 * set, the forwarders other than getApplication do nothing, and createIntent returns null.
 */
package com.alterel.vpn.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class VpnFacade {

	public static VpnHost sVpnHost;

	public static void setHost(VpnHost host) {
		sVpnHost = host;
	}

	public static void openVpnScreen(Activity activity, byte from) {
		if (sVpnHost != null) {
			sVpnHost.openVpnScreen(activity, from);
		}
	}

	public static void showAlert(Activity context, String title, String msg) {
		if (sVpnHost != null) {
			sVpnHost.showAlert(context, title, msg);
		}
	}

	public static void showVpnPrompt(Activity activity) {
		if (sVpnHost != null) {
			sVpnHost.showVpnPrompt(activity);
		}
	}

	public static void trackEvent(String category, String action, boolean lifeTime, boolean debug) {
		if (sVpnHost != null) {
			sVpnHost.trackEvent(category, action, lifeTime, debug);
		}
	}

	public static Intent createIntent(Context context, byte from){
		if (sVpnHost != null){
			return sVpnHost.createIntent(context, from);
		}
		return null;
	}

	public static Application getApplication() {
		// Calls the host with no null check, so setHost must have run first.
		return sVpnHost.getApplication();
	}
}
