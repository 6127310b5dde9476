package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.CloudManager;

import java.util.Locale;

/**
 * A rule's suffix filter on the files of a leftover folder: a file is cleaned when its suffix is
 * listed (by name in includes, or by the name's hash code in types) and not excluded; a filter
 * that lists nothing takes every file.
 */
class ResidualPathMatcher implements CloudManager.PathMatcher {

	ResidualPathMatcher(ResidualCleaner owner) {
	}

	@Override
	public boolean matches(String path, CloudManager.Filter filter) {
		if (filter == null) {
			return true;
		}
		int dot = path.lastIndexOf('.');
		String suffix = (dot < 0 || dot < path.lastIndexOf('/')) ? "" : path.substring(dot + 1).toLowerCase(Locale.ENGLISH);
		if (filter.excludes != null && filter.excludes.contains(suffix)) {
			return false;
		}
		boolean listed = false;
		if (filter.includes != null && !filter.includes.isEmpty()) {
			listed = true;
			if (filter.includes.contains(suffix)) {
				return true;
			}
		}
		if (filter.types != null && filter.types.length > 0) {
			listed = true;
			for (int type : filter.types) {
				if (type == suffix.hashCode()) {
					return true;
				}
			}
		}
		return !listed;
	}
}
