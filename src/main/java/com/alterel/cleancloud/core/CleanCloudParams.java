package com.alterel.cleancloud.core;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CleanEntries;
import com.alterel.cleancloud.CloudDatabase;
import com.alterel.cleancloud.CloudManager;
import com.alterel.cleancloud.CloudStorage;
import com.alterel.cleancloud.CloudVersion;
import com.alterel.cleancloud.core.base.SessionTimer;
import com.alterel.cleancloud.core.cache.CacheQuery;
import com.alterel.cleancloud.core.residual.ResidualCleaner;

/**
 * The clean cloud's session: the host's config and the services built on it, each made once on
 * first use.
 */
public class CleanCloudParams {

	private static volatile CleanCloudConfig session;
	private static CloudStorage storage;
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

	/**
	 * The residual (leftover) engine: a new one per call, since each scan session clears its own
	 * when done.
	 */
	public static synchronized CloudManager getManager() {
		Context context = CleanCloudApp.getContext();
		return new ResidualCleaner(context, session != null ? session : new CleanCloudConfig(context, null, null));
	}

	/**
	 * The SD-card cache look-up over the local cloud cache: a new one per call, each scan clears
	 * its own.
	 */
	public static synchronized CloudDatabase getDatabase() {
		Context context = CleanCloudApp.getContext();
		return new CacheQuery(context, session != null ? session : new CleanCloudConfig(context, null, null));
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
