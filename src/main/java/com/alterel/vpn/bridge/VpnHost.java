/*
 * Host-app contract: open screens and build intents from a byte code, show alerts and VPN prompts,
 * track analytics events, and expose the Application.
 */
package com.alterel.vpn.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public interface VpnHost {

	void openVpnScreen(Activity activity, byte what);

	void showAlert(Activity activity, String title, String url);

	void showVpnPrompt(Activity activity);

	void trackEvent(String category, String action, boolean lifetime, boolean debug);

	Application getApplication();

	Intent createIntent(Context context, byte what);
}
