package com.alterel.cleancloud.core;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CleanEntries;
import com.alterel.cleancloud.CloudDatabase;
import com.alterel.cleancloud.CloudManager;
import com.alterel.cleancloud.CloudStorage;
import com.alterel.cleancloud.CloudVersion;
import com.alterel.cleancloud.core.base.SessionTimer;

/**
 * The clean cloud's session: the host's config and the services built on it, each made once on
 * first use.
 */
public class CleanCloudParams {

	private static volatile CleanCloudConfig session;
	private static CloudStorage storage;
	private static CloudManager manager;
	private static CloudDatabase database;
	private static CloudVersion version;
	private static final CleanEntries[] entries = new CleanEntries[3];

	public static void setSession(CleanCloudConfig val) {
		session = val;
	}

	public static CleanCloudConfig getSession() {
		return session;
	}

	public static CleanCloudConfig getConfig() {
		return session;
	}

	public static synchronized CloudStorage getStorage() {
		if (storage == null) {
			storage = new LocalCloudStorage(CleanCloudApp.getContext());
		}
		return storage;
	}

	public static synchronized CloudManager getManager() {
		return manager;
	}

	public static synchronized void setManager(CloudManager val) {
		manager = val;
	}

	public static synchronized CloudDatabase getDatabase() {
		return database;
	}

	public static synchronized void setDatabase(CloudDatabase val) {
		database = val;
	}

	/**
	 * 1 is the local entry set, 2 the remote one.
	 */
	public static synchronized CleanEntries getEntries(int id) {
		if (id < 1 || id > 2) {
			return null;
		}
		if (entries[id] == null) {
			entries[id] = new EntryLog();
		}
		return entries[id];
	}

	public static synchronized CloudVersion getVersion() {
		if (version == null) {
			version = new SessionTimer();
		}
		return version;
	}
}
