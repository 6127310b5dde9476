package com.alterel.cleancloud;

import android.content.Context;

/**
 * The host's settings for the clean cloud: where its databases live, the provider authority that
 * serves them, the channel and the server-side exclusions. The host hands one in through
 * CleanCloud.setSession.
 */
public class CleanCloudConfig {

	private final Context context;
	private final String authority;
	private final String channel;

	public CleanCloudConfig(Context context, String authority, String channel) {
		this.context = context;
		this.authority = authority;
		this.channel = channel;
	}

	public String getAuthority() {
		return authority;
	}

	public String getChannel() {
		return channel;
	}

	/**
	 * Databases sit in the app's files folder; empty lets the callers fall back to their default.
	 */
	public String getRootPath() {
		return context == null ? null : context.getFilesDir().getAbsolutePath();
	}

	public String getDescRootPath() {
		return getRootPath();
	}

	/**
	 * A rule set can be switched off per feature and value; nothing is switched off by default.
	 */
	public boolean isExcluded(String feature, String value) {
		return false;
	}

	/**
	 * Called when a database file is not found under the root; the database is then created on use.
	 */
	public void onFileMissing() {
	}

	/**
	 * Whether the databases stay closed while the screen is locked; they do not by default.
	 */
	public boolean isScreenLockCheckEnabled() {
		return false;
	}

	public void release() {
	}
}
