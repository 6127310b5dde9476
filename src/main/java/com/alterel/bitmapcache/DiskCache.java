package com.alterel.bitmapcache;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * File cache with a size cap. Old files are evicted when space or the cap runs out.
 */
public class DiskCache {

	private static int BYTES_PER_MB = 1024 * 1024;
	private static int MIN_SD_FREE_MB = 1;
	private static int MIN_DATA_FREE_MB = 3;
	/**
	 * 7 days is 604,800,000 ms, which still fits in an int.
	 */
	private static int MAX_AGE_MS = 7 * 24 * 60 * 60 * 1000;

	public static volatile UsageCounter usedBytes = new UsageCounter();
	private static DiskCache instance = null;

	private int sizeLimitMb = 128;
	private int retainCount = 15;

	/**
	 * With external storage mounted the limits are 128 MB and 15; otherwise 4 MB and 2.
	 */
	private DiskCache() {
		if (isSdCardMounted()) {
			sizeLimitMb = 128;
			retainCount = 15;
		} else {
			sizeLimitMb = 4;
			retainCount = 2;
		}
	}

	public static synchronized DiskCache getInstance() {
		if (instance == null) {
			instance = new DiskCache();
		}
		return instance;
	}

	public boolean isSdCardMounted() {
		String status = Environment.getExternalStorageState();
		if ((status != null) && status.equals(Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	private int getSdAvailableMb() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		double blockSize = stat.getBlockSize();
		double availableBlocks = stat.getAvailableBlocks();
		return (int) ((availableBlocks * blockSize) / ((double) BYTES_PER_MB));
	}

	public static long getDataAvailableMb() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		return (availableBlocks * blockSize) / BYTES_PER_MB;
	}

	public boolean hasEnoughSpace() {
		return isSdCardMounted() ? (getSdAvailableMb() > MIN_SD_FREE_MB) : (getDataAvailableMb() > MIN_DATA_FREE_MB);
	}

	public void writeFile(String filePath, byte[] data) {
		OutputStream stream = null;
		boolean succ = false;
		try {
			// Write only if the device has free space and usedBytes, rounded down to whole MB plus
			// 1, stays within sizeLimitMb. For example, 127.5 MB used gives 127 + 1 = 128, which
			// passes at a 128 MB limit. Otherwise try to evict first.
			if ((hasEnoughSpace() && ((usedBytes.value / BYTES_PER_MB) + 1) <= sizeLimitMb) || makeRoomFor(filePath)) {
				stream = new BufferedOutputStream(new FileOutputStream(filePath), 1024);

				stream.write(data);
				stream.flush();
				usedBytes.value += data.length;
				succ = true;
			} else {
				// 没地方写了
				return;
			}
		} catch (IOException e) {
		} catch (IllegalArgumentException e) {
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ignored) {
				}
			}
		}
		// A failed or partial write leaves no file behind.
		if (!succ) {
			(new File(filePath)).delete();
		}
	}

	private boolean makeRoomFor(String filePath) {
		if (null == filePath || filePath.length() <= 0) {
			return hasEnoughSpace();
		}

		int index = filePath.lastIndexOf("/");
		if (-1 == index) {
			// not found
			return hasEnoughSpace();
		}

		String dir = filePath.substring(0, index);
		if (!dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}

		File cacheDir = new File(dir);
		File[] files = cacheDir.listFiles();

		if (files == null) {
			return hasEnoughSpace();
		}

		// 剩余空间不足
		boolean need = !hasEnoughSpace() || ((usedBytes.value / BYTES_PER_MB) + 1) > sizeLimitMb;

		if (need && files.length > 0) {
			// Deletes about 40% of the directory plus one. For example, 10 files gives 10 × 0.4 +
			// 1 = 5.
			int deleteCount = ((int) (((double) (files.length)) * 0.4 + 1));
			// The property is set before sorting, since a comparator that reads lastModified can
			// give different answers between calls while files change.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Arrays.sort(files, new FileTimeComparator());

			for (int k = 0; k < deleteCount; k++) {
				// Files listed in CacheIndex are never evicted, though they still count toward
				// deleteCount.
				if (CacheIndex.getInstance().containsKey(files[k].getAbsolutePath())) {

				} else {
					long length = files[k].length();
					files[k].delete();
					usedBytes.value -= length;
				}

			}
		}

		return hasEnoughSpace();
	}

	/**
	 * Touching an existing file's modified time marks it as recently used, so the oldest-first
	 * eviction spares it.
	 */
	public File getFile(String dir, String file) {
		File f = new File(dir, file);

		if (f.exists()) {
			long time = new Date().getTime();
			if (time < 0)
				return f;

			f.setLastModified(time);
		}

		return f;
	}

	/**
	 * Sorts files oldest first by last-modified time.
	 */
	private class FileTimeComparator implements Comparator {
		public int compare(Object arg0, Object arg1) {
			return compareByTime((File) arg0, (File) arg1);
		}

		public int compareByTime(File f1, File f2) {
			if (f1.lastModified() > f2.lastModified()) {
				return 1;
			} else if (f1.lastModified() == f2.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}

	}
}
