package com.alterel.junk.files;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;

/**
 * Maps between a provider's base Uri and its table Uris: the last path segment names the table.
 */
public class UriTableMapper {

	public static String getTableName(Uri uri) {
		return uri == null ? null : uri.getLastPathSegment();
	}

	/**
	 * True when uri has base's scheme and authority and base's path segments as its prefix.
	 */
	public static boolean matches(Uri base, Uri uri) {
		if (base == null || uri == null) {
			return false;
		}
		if (!equal(base.getScheme(), uri.getScheme()) || !equal(base.getAuthority(), uri.getAuthority())) {
			return false;
		}
		List<String> prefix = base.getPathSegments();
		List<String> segments = uri.getPathSegments();
		return segments.size() >= prefix.size() && segments.subList(0, prefix.size()).equals(prefix);
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static class TableUriBuilder {

		private Uri baseUri;
		private final HashMap<String, Uri> tables = new HashMap<String, Uri>();

		public void setBaseUri(Uri uri) {
			baseUri = uri;
		}

		public void clear() {
			tables.clear();
		}

		public Uri buildUri(String tableName) {
			Uri uri = tables.get(tableName);
			if (uri == null && baseUri != null) {
				uri = Uri.withAppendedPath(baseUri, tableName);
				tables.put(tableName, uri);
			}
			return uri;
		}
	}
}
