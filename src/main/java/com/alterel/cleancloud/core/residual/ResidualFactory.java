package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.CloudManager.QueryParams;
import com.alterel.cleancloud.CloudManager.RuleEntry;
import com.alterel.cleancloud.CloudManager.ScanItem;
import com.alterel.cleancloud.FeatureCheck;
import com.alterel.cleancloud.core.base.PathResolver;
import com.alterel.cleancloud.core.falseproc.FeatureRegistry;
import com.alterel.cleancloud.core.residual.ResidualData.ResidualItem;

import java.security.MessageDigest;
import java.util.Collection;
import java.util.Locale;

/**
 * Builds the residual engine's records from folder paths.
 */
class ResidualFactory {

	static ResidualItem create(MessageDigest digest, String path) {
		ResidualItem item = new ResidualItem();
		item.path = path;
		item.key = path.toLowerCase(Locale.ENGLISH);
		if (digest != null) {
			digest.reset();
			item.hash = digest.digest(item.key.getBytes());
		}
		return item;
	}

	/**
	 * A not yet answered record for one folder (result code -1, scope 0).
	 */
	static RuleEntry create(MessageDigest digest, String path, String locale) {
		RuleEntry record = new RuleEntry();
		record.name = path;
		record.path = path;
		record.resultCode = -1;
		record.params = new QueryParams();
		record.extra = create(digest, path);
		return record;
	}

	static RuleEntry create(MessageDigest digest, String path, String locale, ScanItem pkg) {
		RuleEntry record = create(digest, path, locale);
		((ResidualItem) record.extra).scanItem = pkg;
		return record;
	}

	/**
	 * Settles the answered records: a folder is a leftover (valid) only when none of the packages
	 * its rule names is installed and the false-positive filter does not list its rule. Returns the
	 * further folders to ask about (none: the local rules name their sub folders themselves), or null.
	 */
	static Collection<String> collectNames(Collection<RuleEntry> records, PathResolver resolver,
			ListenerRegistry registry) {
		FeatureCheck falsePositives = FeatureRegistry.getInstance().getFeature(2);
		for (RuleEntry record : records) {
			if (record.resultCode != 0 || record.params == null) {
				continue;
			}
			record.valid = !falsePositives.isEnabled(record.params.sortMode)
					&& !registry.matchesNames(record.params.excludePaths, null)
					&& !registry.matchesTime(record.params.ids, 0)
					&& !registry.matchesPaths(record.params.tags, null);
		}
		return null;
	}
}
