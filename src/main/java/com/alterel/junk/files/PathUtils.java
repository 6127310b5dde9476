package com.alterel.junk.files;

import com.alterel.util.Md5Utils;

import java.util.Locale;

/**
 * Path and name forms used by the scans, the media store queries and the reports.
 */
public class PathUtils {

	/**
	 * Drops a trailing separator, so "/a/b/" and "/a/b" compare equal; "/" stays.
	 */
	public static String normalizePath(String path) {
		if (path == null) {
			return null;
		}
		while (path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	/**
	 * The path as a folder, with a trailing separator.
	 */
	public static String toDirPath(String path) {
		if (path == null) {
			return null;
		}
		return path.endsWith("/") ? path : path + "/";
	}

	/**
	 * The lowest key of everything under the path (for a range over sorted paths).
	 */
	public static String pathPrefix(String path) {
		return toDirPath(normalizePath(path));
	}

	/**
	 * The first key past everything under the path: '0' follows '/'.
	 */
	public static String rangeEnd(String path) {
		return normalizePath(path) + "0";
	}

	public static String toLowerCase(String s) {
		return s == null ? null : s.toLowerCase(Locale.ENGLISH);
	}

	public static String normalizeName(String name) {
		return name == null ? "" : name.trim().toLowerCase(Locale.ENGLISH);
	}

	/**
	 * A name as reports may carry it when plain names are not allowed: its MD5.
	 */
	public static String maskName(String name) {
		return name == null ? "" : Md5Utils.bytesMd5(name.getBytes());
	}
}
