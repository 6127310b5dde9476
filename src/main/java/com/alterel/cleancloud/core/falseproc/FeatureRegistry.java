package com.alterel.cleancloud.core.falseproc;

import com.alterel.cleancloud.FeatureCheck;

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

	public synchronized FeatureCheck getFeature(int id) {
		if (id < 1 || id > 2) {
			return null;
		}
		if (features[id] == null) {
			final KFalseDBHelper db = id == 1 ? KFalseDBHelper.getCacheDb() : KFalseDBHelper.getResidualDb();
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
