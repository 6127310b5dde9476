package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.CloudManager.NameResolver;
import com.alterel.junk.files.DigestProvider;

import java.security.MessageDigest;
import java.util.Collection;
import java.util.HashSet;

/**
 * The installed packages, from the host's name resolver, that the residual rules are checked
 * against: a folder whose rule names an installed package is no leftover. The list is read once
 * per batch (reset); while it is unknown every package counts as installed.
 */
class ListenerRegistry {

	private volatile NameResolver resolver;
	private HashSet<String> names;
	private HashSet<Long> hashes;
	private boolean loaded;

	void setNameResolver(NameResolver resolver) {
		this.resolver = resolver;
		reset();
	}

	synchronized void reset() {
		loaded = false;
		names = null;
		hashes = null;
	}

	void clear() {
		reset();
	}

	private synchronized boolean load() {
		if (!loaded) {
			loaded = true;
			NameResolver r = resolver;
			Collection<String> list = (r == null) ? null : r.getNames();
			if (list != null) {
				names = new HashSet<String>(list);
				hashes = new HashSet<Long>();
				for (String name : list) {
					hashes.add(hash(name));
				}
			}
		}
		return names != null;
	}

	/** The first 8 bytes of the package name's MD5, as the rules' package ids hold them. */
	static long hash(String name) {
		MessageDigest digest = DigestProvider.getDigest();
		byte[] bytes = digest == null ? name.getBytes() : digest.digest(name.getBytes());
		long value = 0;
		for (int i = 0; i < 8 && i < bytes.length; i++) {
			value = (value << 8) | (bytes[i] & 0xff);
		}
		return value;
	}

	/** Whether one of the package ids is installed. */
	boolean matchesTime(Collection<Long> ids, long lastModified) {
		if (ids == null || ids.isEmpty()) {
			return false;
		}
		if (!load()) {
			return true;
		}
		synchronized (this) {
			for (Long id : ids) {
				if (hashes.contains(id)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether one of the packages is installed (or is the source package itself). */
	boolean matchesNames(Collection<String> pkgs, String sourceName) {
		if (pkgs == null || pkgs.isEmpty()) {
			return false;
		}
		if (!load()) {
			return true;
		}
		synchronized (this) {
			for (String pkg : pkgs) {
				if (names.contains(pkg) || pkg.equals(sourceName)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether an installed package starts with one of the prefixes. */
	boolean matchesPaths(Collection<String> prefixes, String prefix) {
		if (prefixes == null || prefixes.isEmpty()) {
			return false;
		}
		if (!load()) {
			return true;
		}
		synchronized (this) {
			for (String name : names) {
				for (String p : prefixes) {
					if (name.startsWith(p)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
