package com.alterel.cleancloud.core.falseproc;

import android.content.Context;

import com.alterel.cleancloud.FeatureCheck;
import com.alterel.cleancloud.core.CleanCloudApp;

import java.util.Arrays;

/**
 * The false-positive filters of the cloud rules: feature 1 filters the cache rules (false_cache.db),
 * feature 2 the residual rules (false_residual.db). A filter is on for a rule id that its
 * database lists under the feature's category.
 */
public class FeatureRegistry {

	private static final FeatureRegistry instance = new FeatureRegistry();

	private final FeatureCheck[] features = new FeatureCheck[3];

	public static FeatureRegistry getInstance() {
		return instance;
	}

	private Context context;

	/**
	 * The filters read the databases of the clean cloud's current context; a new context (a new
	 * CleanCloud.init) builds them again.
	 */
	public synchronized FeatureCheck getFeature(int id) {
		if (id < 1 || id > 2) {
			return null;
		}
		if (context != CleanCloudApp.getContext()) {
			context = CleanCloudApp.getContext();
			Arrays.fill(features, null);
		}
		if (features[id] == null) {
			final KFalseDBHelper db = new KFalseDBHelper(context, id == 1 ? "false_cache.db" : "false_residual.db", 1);
			final int category = id;
			features[id] = new FeatureCheck() {
				private int[] ids;

				@Override
				public synchronized boolean isEnabled(int ruleId) {
					if (ids == null) {
						int[] loaded = db.queryIdsByCategory(category);
						ids = loaded == null ? new int[0] : loaded;
					}
					return Arrays.binarySearch(ids, ruleId) >= 0;
				}
			};
		}
		return features[id];
	}
}
