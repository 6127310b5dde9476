/*
 * Schedules and carries out two one-time reports. scheduleScan posts a PackageSizeTask after five
 * minutes, and that task calls invokePackageSize for each package. scheduleWhatsAppCheck posts a
 * WhatsAppScanTask after three minutes if WhatsApp is installed. That task uses scanFile to group
 * WhatsApp files by data type and by Sent-or-other folder, summing sizes and counts in FileStats
 * objects that each report themselves.
 */
package com.alterel.function.reporting;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alterel.bitloader.collection.KeyValueMap;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.AppUtils;
import com.alterel.commons.BackgroundThread;
import com.ixvatra.security.core.MoSecurityApplication;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WhatsAppFileScanner {
	private static final String TAG = "a";

	/**
	 * Map key made of data type and direction. equals and hashCode use only these two bytes, so
	 * keys built separately for the same pair find the same entry; e.g. type 3, direction 1 hashes
	 * to 3*31+1 = 94.
	 */
	private static class FileKey {
		private byte dataType = 0;
		private byte direction = 0;

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}
			FileKey other = (FileKey) obj;
			if (dataType != other.dataType)
				return false;
			if (direction != other.direction)
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			return dataType * 31 + direction;
		}
	}

	/**
	 * Running totals for one type and direction pair: totalSize in bytes and fileCount, filled in
	 * by scanFile and sent in KiB by report.
	 */
	static class FileStats {
		private byte dataType = 0;
		private byte direction = 0;
		private long totalSize = 0;
		private int fileCount = 0;

		private FileStats() {
		}

		public void report() {
			StringBuilder sb = new StringBuilder();
			sb.append("dtype=");
			sb.append(dataType);
			sb.append("&");
			
			sb.append("etype=");
			sb.append(direction);
			sb.append("&");
			
			sb.append("path_size=");
			sb.append(totalSize / 1024L);
			sb.append("&");
			
			sb.append("num=");
			sb.append(fileCount);
			
			KInfocReporter.getInstance().report("cleanmasterlite_whatsappdetail",
					sb.toString());
		}
	}

	public static void scheduleScan() {
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		CmConfigPrefs prefs = CmConfigPrefs.getInstance(context);
		if (prefs.isReportedAppSpaceSize()) {
			return;
		}
		// The flag is set when the task is posted, not when it finishes, so this report is tried
		// only once per stored flag.
		prefs.setReportedAppSpaceSize(true);
		BackgroundThread.getHandler().postDelayed(new PackageSizeTask(), 300000L);
	}

	static boolean invokePackageSize(final Method method, PackageManager pm, String packageName, long totalSpace, long freeSpace, int pkgCount) {
		if (method == null || pm == null) {
			return false;
		}
		PackageStatsObserver observer = new PackageStatsObserver(pkgCount, totalSpace, freeSpace);
		// Reflection errors are caught here, so one failing package does not stop the loop in
		// PackageSizeTask; true is returned whenever the call was attempted, and results arrive
		// later through the observer.
		try {
			method.invoke(pm, packageName, observer);
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return true;
	}

	public static void scheduleWhatsAppCheck() {
		Context context = MoSecurityApplication.getAppContext();
		CmConfigPrefs prefs = CmConfigPrefs.getInstance(context);
		// Unlike scheduleScan, this method does not set the flag; WhatsAppScanTask sets it only
		// after finding the WhatsApp folder, so a missing folder lets a later call try again.
		if (prefs.isReportedWhatsappFileStatus()) {
			return;
		}

		final boolean installed = AppUtils.isPackageInstalled("com.whatsapp");
		if (!installed) {
			return;
		}

		BackgroundThread.getHandler().postDelayed(new WhatsAppScanTask(context), 180000L);
	}

	static void scanFile(final File file,
			final KeyValueMap<FileKey, FileStats> statsMap) {
		if (file == null) {
			return;
		}

		if (file.isFile()) {
			// Hidden files, which on Android are those whose name starts with a dot, are not
			// counted.
			if (!file.isHidden()) {
				final String path = file.getAbsolutePath();
				// Everything before the last slash is the parent path; e.g.
				// /sdcard/WhatsApp/Media/WhatsApp Images/Sent/a.jpg gives a parent ending in
				// WhatsApp Images/Sent, so it gets data type 3 and direction 1.
				final String parent = path.substring(0, path.lastIndexOf("/"));

				long fileLength = file.length();
				String fileName = file.getName();
				// 1-Sent目录, 2-其他目录
				int direction = 2;
				String parentDirName = parent;
				parentDirName = parentDirName.substring(parentDirName.lastIndexOf("/") + 1);
				if ("Sent".equalsIgnoreCase(parentDirName)) {
					direction = 1;
				}
				int dataType = 0;
				// The first matching name wins and is checked against the whole parent path, so a
				// path containing Databases is type 5 even if it also holds a media folder name;
				// files under none of these names are skipped.
				if (parent.contains("Databases")) {
					dataType = 5;
				} else if (parent.contains("WhatsApp Voice Notes")) {
					dataType = 2;
				} else if (parent.contains("WhatsApp Video")) {
					dataType = 1;
				} else if (parent.contains("WhatsApp Images")) {
					dataType = 3;
				} else if (parent.contains("WhatsApp Audio")) {
					dataType = 4;
				} else if (parent.contains("WhatsApp Documents")) {
					dataType = 6;
				}
				if (dataType == 0) {
					return;
				}
				FileKey key = new FileKey();
				key.dataType = (byte) dataType;
				key.direction = (byte) direction;
				// The first file for a pair creates its FileStats; later files add to its count
				// and size.
				if (!statsMap.containsKey(key)) {
					FileStats stats = new FileStats();
					stats.dataType = (byte) dataType;
					stats.direction = (byte) direction;
					stats.fileCount = 1;
					stats.totalSize = fileLength;
					statsMap.put(key, stats);
				} else {
					FileStats stats = statsMap.get(key);
					stats.fileCount += 1;
					stats.totalSize += fileLength;
				}
			}
		} else {
			// Directories are walked recursively; listFiles returns null on an I/O error or when
			// access is denied, and such folders are skipped.
			File[] files = file.listFiles();
			if (files != null) {
				final int size = files.length;
				for (int i = 0; i < size; i++) {
					File child = files[i];
					scanFile(child, statsMap);
				}
			}
		}
	}
}
