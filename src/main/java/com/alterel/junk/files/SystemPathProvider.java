package com.alterel.junk.files;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The roots of the mounted storages: the primary external storage first, then the secondary ones
 * (found through the app's external files folders).
 */
public class SystemPathProvider {

	public ArrayList<String> getStoragePaths() {
		ArrayList<String> paths = getPrimaryPaths();
		paths.addAll(getSecondaryPaths());
		return paths;
	}

	public ArrayList<String> getPaths() {
		return getStoragePaths();
	}

	public ArrayList<String> getSystemPaths() {
		return getStoragePaths();
	}

	public ArrayList<String> getPrimaryPaths() {
		ArrayList<String> paths = new ArrayList<String>();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		return paths;
	}

	/**
	 * A secondary storage's root is the part of its app files folder before "/Android/data/".
	 */
	public ArrayList<String> getSecondaryPaths() {
		ArrayList<String> paths = new ArrayList<String>();
		Context context = JunkConfig.getContext();
		if (context == null) {
			return paths;
		}
		String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
		for (File dir : context.getExternalFilesDirs(null)) {
			if (dir == null) {
				continue;
			}
			String path = dir.getAbsolutePath();
			int end = path.indexOf("/Android/data/");
			if (end > 0) {
				String root = path.substring(0, end);
				if (!root.equals(primary) && !paths.contains(root)) {
					paths.add(root);
				}
			}
		}
		return paths;
	}
}
