package com.alterel.cleancloud.core.base;

import android.text.TextUtils;

import java.io.File;

/**
 * The storage root that the residual rules' relative paths hang from.
 */
public class PathResolver {

	private volatile String root;

	/**
	 * Sets the root that later paths resolve against; an empty one is refused.
	 */
	public boolean removePackage(String rootPath) {
		if (TextUtils.isEmpty(rootPath)) {
			return false;
		}
		while (rootPath.length() > 1 && rootPath.endsWith(File.separator)) {
			rootPath = rootPath.substring(0, rootPath.length() - 1);
		}
		root = rootPath;
		return true;
	}

	public String getCurrentPackage() {
		return root;
	}

	/**
	 * A rule's path relative to the root: separators at both ends dropped; null when none is left.
	 */
	public String resolvePath(String path) {
		if (path == null) {
			return null;
		}
		int start = 0;
		int end = path.length();
		while (start < end && path.charAt(start) == File.separatorChar) {
			start++;
		}
		while (end > start && path.charAt(end - 1) == File.separatorChar) {
			end--;
		}
		return start < end ? path.substring(start, end) : null;
	}

	public String toAbsolutePath(String relative) {
		String base = root;
		if (base == null) {
			return relative;
		}
		return TextUtils.isEmpty(relative) ? base : base + File.separator + relative;
	}

	public void clear() {
		root = null;
	}
}
