package com.alterel.cleancloud.core;

import android.content.Context;
import android.net.Uri;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CloudProvider;
import com.alterel.cleancloud.core.base.UriRouter;
import com.alterel.cleancloud.core.cache.CacheStore;
import com.alterel.cleancloud.core.cache.CacheUri;

/**
 * Builds the provider side of the clean cloud: the local cloud cache database (cleancloud_cache.db)
 * served under the session's authority.
 */
public class CloudProviderFactory {

	private static UriRouter provider;
	private static CleanCloudConfig providerConfig;
	private static Context providerContext;

	/**
	 * Built once per session and context: a new session (CleanCloud.setSession) serves its own
	 * authority.
	 */
	public static synchronized CloudProvider getProvider(Context context) {
		CleanCloudConfig config = CleanCloudParams.getConfig();
		if (provider == null || config != providerConfig || context != providerContext) {
			provider = new UriRouter();
			providerConfig = config;
			providerContext = context;
			Uri uri = config == null ? null : CacheUri.buildUri(config.getAuthority());
			if (uri != null) {
				provider.registerDatabase(new CacheStore(context, config, "cleancloud_cache.db"), uri, context);
			}
		}
		return provider;
	}
}
