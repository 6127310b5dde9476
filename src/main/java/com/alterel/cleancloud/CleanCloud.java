/*
 * Static entry points with no logic of their own: each call goes straight to CleanCloudApp,
 * CleanCloudParams, CloudProviderFactory or FeatureRegistry, so all state, including the session
 * config, lives in those classes.
 */
package com.alterel.cleancloud;

import android.content.Context;

import com.alterel.cleancloud.core.CleanCloudApp;
import com.alterel.cleancloud.core.CleanCloudParams;
import com.alterel.cleancloud.core.CloudProviderFactory;
import com.alterel.cleancloud.core.falseproc.FeatureRegistry;

public class CleanCloud {

	public static void init(Context context) {
		CleanCloudApp.init(context);
	}
	
	public static void setSession(CleanCloudConfig val) {
		CleanCloudParams.setSession(val);
	}	
	
	public static CleanCloudConfig getSession() {
		return CleanCloudParams.getSession();
	}
	
	public static CloudProvider getProvider(Context context) {
		return CloudProviderFactory.getProvider(context);
	}
	
	public static CloudStorage getStorage() {
		return CleanCloudParams.getStorage();
	}
	
	public static CloudManager getManager() {
		return CleanCloudParams.getManager();
	}
	
	public static CloudDatabase getDatabase() {
		return CleanCloudParams.getDatabase();
	}
	
	/**
	 * Local entries are chosen by passing 1 to CleanCloudParams.getEntries; getRemoteEntries below
	 * passes 2 to the same lookup.
	 */
	public static CleanEntries getLocalEntries() {
		return CleanCloudParams.getEntries(1);
	}
	
	public static CleanEntries getRemoteEntries() {
		return CleanCloudParams.getEntries(2);
	}
	
	/**
	 * Fetches the FeatureRegistry singleton on every call instead of keeping a reference here.
	 */
	public static FeatureCheck getFeature(int id) {
		return FeatureRegistry.getInstance().getFeature(id);
	}
	
	public static CloudVersion getVersion() {
		return CleanCloudParams.getVersion();
	}
	
}
