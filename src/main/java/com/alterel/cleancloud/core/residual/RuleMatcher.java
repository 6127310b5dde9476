package com.alterel.cleancloud.core.residual;

import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.util.Collection;

/**
 * Checks the uninstall-age rules: a leftover is cleaned only when its packages are gone and its
 * folder was left untouched for more than maxAge days.
 */
class RuleMatcher {

	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	private final ResidualEngine engine;

	RuleMatcher(ResidualEngine engine) {
		this.engine = engine;
	}

	private boolean isInstalled(String pkg) {
		try {
			engine.getContext().getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** True when none of the packages is installed; out[0] then tells that one was named. */
	boolean matchNames(Collection<String> pkgs, int maxAge, boolean[] out) {
		for (String pkg : pkgs) {
			if (isInstalled(pkg)) {
				return false;
			}
		}
		out[0] = true;
		return true;
	}

	/** True when none of the package ids is an installed package's. */
	boolean matchPaths(Collection<Long> ids, int maxAge, boolean[] out) {
		for (String pkg : engine.installedPackages()) {
			if (ids.contains(ListenerRegistry.hash(pkg))) {
				return false;
			}
		}
		out[0] = true;
		return true;
	}

	/** True when no installed package starts with one of the prefixes. */
	boolean matchFiles(Collection<String> prefixes, int maxAge, boolean[] out) {
		for (String pkg : engine.installedPackages()) {
			for (String prefix : prefixes) {
				if (pkg.startsWith(prefix)) {
					out[0] = true;
					return false;
				}
			}
		}
		return true;
	}

	/** True when the folder was not modified for more than maxAge days. */
	boolean matchPath(String path, int maxAge) {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		return System.currentTimeMillis() - file.lastModified() > maxAge * DAY_MS;
	}

	void reset() {
	}

	void clear() {
	}
}
