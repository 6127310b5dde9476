package com.alterel.cleancloud.core;

import android.content.Context;

import com.alterel.cleancloud.CloudProvider;
import com.alterel.cleancloud.core.base.UriRouter;

/**
 * Builds the provider side of the clean cloud, where its databases register their Uris.
 */
public class CloudProviderFactory {

	private static UriRouter provider;

	public static synchronized CloudProvider getProvider(Context context) {
		if (provider == null) {
			provider = new UriRouter();
		}
		return provider;
	}
}
