package com.alterel.junk.scan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.alterel.junk.bean.APKModel;
import com.alterel.junk.files.JunkEnv;

import java.io.File;

/**
 * The misc scan of the card: walks the external storage down to the max depth and hands each
 * APK file found to the callback as an {@link APKModel}. Events: 4 the folder being scanned,
 * 5 an APK found, -1 the scan ended.
 */
public class CacheScanTask extends ScanTask.BaseTask {

	private byte scanFlags;
	private int scanMask;
	private int maxDepth = 4;
	private boolean includeMedia;
	private boolean includeApk;
	private boolean includeCache;
	private boolean includeResidue;
	private long expireTime;

	public void setScanFlags(byte flags) {
		scanFlags = flags;
	}

	public void setScanMask(int mask) {
		scanMask = mask;
	}

	/** Back to a full scan: no mask bits. */
	public void reset() {
		scanMask = 0;
	}

	public void setMaxDepth(int depth) {
		maxDepth = depth;
	}

	public void setIncludeMedia(boolean include) {
		includeMedia = include;
	}

	public void setIncludeApk(boolean include) {
		includeApk = include;
	}

	public void setIncludeCache(boolean include) {
		includeCache = include;
	}

	public void setIncludeResidue(boolean include) {
		includeResidue = include;
	}

	public void setExpireTime(long time) {
		expireTime = time;
	}

	@Override
	public String getName() {
		return "CacheScanTask";
	}

	@Override
	public boolean scan(ScanControl control) {
		File root = Environment.getExternalStorageDirectory();
		boolean done = root == null || walk(root, 0, control);
		if (callback != null) {
			callback.onEvent(-1, 0, 0, null);
		}
		return done;
	}

	private boolean walk(File dir, int depth, ScanControl control) {
		File[] children = dir.listFiles();
		if (children == null) {
			return true;
		}
		if (callback != null) {
			callback.onEvent(4, 0, 0, dir.getPath());
		}
		for (File child : children) {
			if (control != null && control.isStopped()) {
				return false;
			}
			if (child.isDirectory()) {
				if (depth + 1 < maxDepth && !walk(child, depth + 1, control)) {
					return false;
				}
			} else if (includeApk && child.getName().toLowerCase().endsWith(".apk") && callback != null) {
				callback.onEvent(5, 0, 0, toModel(child));
			}
		}
		return true;
	}

	private static APKModel toModel(File file) {
		String packageName = null;
		String title = file.getName();
		String version = "";
		int type = 4;
		int installStatus = 0;
		Context context = JunkEnv.getContext();
		PackageManager pm = context == null ? null : context.getPackageManager();
		PackageInfo archive = pm == null ? null : pm.getPackageArchiveInfo(file.getPath(), 0);
		if (archive != null) {
			packageName = archive.packageName;
			version = archive.versionName == null ? "" : archive.versionName;
			try {
				PackageInfo installed = pm.getPackageInfo(packageName, 0);
				type = 2;
				installStatus = archive.versionCode > installed.versionCode ? 2 : 1;
			} catch (PackageManager.NameNotFoundException e) {
				// not installed
			}
		}
		return new APKModel(file.getPath(), file.length(), packageName, title, version, type, installStatus);
	}
}
