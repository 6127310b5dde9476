package com.alterel.bitmapcache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixvatra.security.core.MoSecurityApplication;

import java.io.File;
import java.io.IOException;

/**
 * Picks and creates cache directories, preferring external storage when it is mounted.
 */
public class CacheDirs {

	private static CacheDirs instance = null;
	private static Context context = MoSecurityApplication.getInstance();

	private static String cacheDirName = "Android/data/" + context.getPackageName() + "/files";

	/**
	 * Returns the directory path, or null if it cannot be made. The marker file sdDir is created
	 * only when the directory was newly made.
	 */
	public static final String ensureDir(String cacheDir, String sdDir) {
		String baseDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			baseDir = getSdCacheDir(cacheDir);
		} else {
			// Falls back to the app's files folder in internal storage.
			baseDir = Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/files" + cacheDir;
		}
		if (TextUtils.isEmpty(baseDir)) {
			return null;
		}
		try {
			File f = new File(baseDir);
			if (!f.exists()) {
				if (f.mkdirs()) {
					f = new File(baseDir, sdDir);
					if (f.exists()) {

					} else {
						f.createNewFile();
					}
				} else {
					return null;
				}
			}

			return baseDir;
		} catch (IOException e) {

		}

		return null;
	}

	public static final String getIconCacheDir() {
		return ensureDir("/iconcache/", ".nomedia");
	}

	public static final String getSdCacheDir(String cacheDir) {
		String extsdcard = getExternalStorageRoot();

		Log.e("project", "extsdcard==" + extsdcard);

		if (null != extsdcard) {
			extsdcard = extsdcard + cacheDir;
			File file = new File(extsdcard);
			// A plain file in the way is deleted so the directory can take its place.
			if (!file.exists() || file.isFile()) {
				file.delete();
				file.mkdirs();
			}
			if (file.exists() && file.isDirectory()) {
				return extsdcard;
			}
		}

		return null;
	}

	public static String getExternalStorageRoot() {
		File file = null;
		String extRoot = null;
		try {
			file = getExternalFilesDir();
		} catch (NullPointerException e) {
			file = null;
		}
		if (null != file && file.exists()) {
			extRoot = file.getAbsolutePath();
		}
		try {
			if (extRoot == null && Environment.getExternalStorageDirectory() != null) {
				// Fallback used when the app's external files dir is missing: the same folder, built
				// from cacheDirName under the storage root.
				extRoot = new File(Environment.getExternalStorageDirectory(), cacheDirName).getAbsolutePath();
			}
			file = new File(extRoot + "/");
			file.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return extRoot;
	}

	/**
	 * Returns null if the lookup throws one of the caught exceptions.
	 */
	public static File getExternalFilesDir() {

		File res = null;
		try {
			res = context.getExternalFilesDir(null);
		} catch (NullPointerException e) {
		} catch (SecurityException e) {
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return res;
	}

}
