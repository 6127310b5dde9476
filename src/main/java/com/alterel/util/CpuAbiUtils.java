package com.alterel.util;

import com.alterel.junk.engine.ScanConfig;
import com.alterel.junk.scan.ScanStopSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Folder listing and junk file walks over java.io.File.
 */
public class CpuAbiUtils {

	/**
	 * Names listed by a walk; close releases them.
	 */
	public static class ScanResult implements Iterable<String> {
		final List<String> names;

		ScanResult(List<String> names) {
			this.names = names;
		}

		public int size() {
			return names.size();
		}

		@Override
		public Iterator<String> iterator() {
			return names.iterator();
		}

		public void close() {
		}

		public String getName(int index) {
			return names.get(index);
		}

		public void release() {
			close();
		}
	}

	/**
	 * A listed folder: all its entries, and its files and sub-folders apart.
	 */
	public static class ScanHandle extends ScanResult {
		private final List<String> files;
		private final List<String> dirs;

		ScanHandle(List<String> files, List<String> dirs) {
			super(new ArrayList<String>(files));
			names.addAll(dirs);
			this.files = files;
			this.dirs = dirs;
		}

		public ScanResult files() {
			return new ScanResult(files);
		}

		public ScanResult dirs() {
			return new ScanResult(dirs);
		}
	}

	/**
	 * A listed folder whose files and sub-folders are read apart.
	 */
	public static class FileListResult extends ScanHandle {
		FileListResult(List<String> files, List<String> dirs) {
			super(files, dirs);
		}

		public ScanResult getFiles() {
			return files();
		}

		public ScanResult getFolders() {
			return dirs();
		}
	}

	/**
	 * Stops a walk once the scan stops or the time limit passes from start(); the clock is read
	 * every checkEvery polls.
	 */
	public static class CancelableStopCheck implements IProgressCtrl {
		private final ScanStopSignal stopSignal;
		private final long timeoutMs;
		private final int checkEvery;
		private long deadline = Long.MAX_VALUE;
		private int polls = 0;
		private boolean timedOut = false;

		public CancelableStopCheck(ScanStopSignal stopSignal, long timeoutMs, int checkEvery) {
			this.stopSignal = stopSignal;
			this.timeoutMs = timeoutMs;
			this.checkEvery = Math.max(1, checkEvery);
		}

		public void start() {
			deadline = android.os.SystemClock.uptimeMillis() + timeoutMs;
		}

		@Override
		public boolean isStop() {
			if (stopSignal != null && stopSignal.isStopped()) {
				return true;
			}
			if (!timedOut && ++polls % checkEvery == 0) {
				timedOut = android.os.SystemClock.uptimeMillis() > deadline;
			}
			return timedOut;
		}
	}

	/**
	 * Walks a folder tree: sizes[0] gets the bytes, sizes[1] the folders and sizes[2] the files.
	 */
	public static void calcFolderSize(String path, long[] sizes, IProgressCtrl ctrl) {
		File[] entries = path == null ? null : new File(path).listFiles();
		if (entries == null) {
			return;
		}
		for (File f : entries) {
			if (ctrl != null && ctrl.isStop()) {
				return;
			}
			if (f.isDirectory()) {
				sizes[1]++;
				calcFolderSize(f.getPath(), sizes, ctrl);
			} else {
				sizes[0] += f.length();
				sizes[2]++;
			}
		}
	}

	/**
	 * Adds the folders under root, down to depth levels, to folders (deepest first), each also to
	 * seen when given.
	 */
	public static void collectFolders(String root, int depth, IProgressCtrl ctrl, java.util.LinkedList<String> folders,
			java.util.LinkedList<String> seen) {
		if (depth <= 0 || (ctrl != null && ctrl.isStop())) {
			return;
		}
		File[] entries = root == null ? null : new File(root).listFiles();
		if (entries == null) {
			return;
		}
		for (File f : entries) {
			if (f.isDirectory()) {
				collectFolders(f.getPath(), depth - 1, ctrl, folders, seen);
				folders.add(f.getPath());
				if (seen != null) {
					seen.add(f.getPath());
				}
			}
		}
	}

	public static ScanHandle openScan(String path) {
		return openScan(path, null);
	}

	/**
	 * Lists a folder, keeping the entries that the filter accepts; null when it cannot be read.
	 */
	public static ScanHandle openScan(String path, INameFilter filter) {
		File[] entries = path == null ? null : new File(path).listFiles();
		if (entries == null) {
			return null;
		}
		List<String> files = new ArrayList<String>();
		List<String> dirs = new ArrayList<String>();
		for (File f : entries) {
			boolean isDir = f.isDirectory();
			if (filter != null && !filter.accept(path, f.getName(), isDir)) {
				continue;
			}
			(isDir ? dirs : files).add(f.getName());
		}
		return new ScanHandle(files, dirs);
	}

	/**
	 * Whether the path can be walked.
	 */
	public static boolean scanPath(String path, int flags, Object a, Object b, Object c) {
		File f = new File(path);
		return f.exists() && f.canRead();
	}

	/**
	 * Walks the paths and hands every entry that passes the filters to callback.onFile; the totals
	 * go to counts[1] (files), counts[2] (folders) and counts[3] (kilobytes).
	 */
	public static boolean scanJunk(int[] counts, List<String> paths, int mode, int maxAgeDays, List<String> nameFilters,
			List<String> extensionFilters, List<String> packageFilters, List<String> pathFilters, INameFilter callback,
			boolean writableSecondCard, String externalRoot, ScanConfig config, List<String> storagePaths, boolean isAppPath) {
		if (paths == null) {
			return false;
		}
		long[] size = new long[1];
		for (String p : paths) {
			walk(new File(p), counts, size, mode, maxAgeDays, nameFilters, extensionFilters, pathFilters, callback, 128);
		}
		counts[3] = (int) (size[0] / 1024);
		return true;
	}

	private static void walk(File dir, int[] counts, long[] size, int mode, int maxAgeDays, List<String> names,
			List<String> exts, List<String> pathFilters, INameFilter callback, int levels) {
		File[] entries = dir.listFiles();
		if (entries == null || levels <= 0) {
			return;
		}
		long cutoff = maxAgeDays > 0 ? System.currentTimeMillis() - maxAgeDays * 24L * 3600 * 1000 : Long.MAX_VALUE;
		for (File f : entries) {
			String path = f.getPath();
			if (contains(pathFilters, path)) {
				continue;
			}
			boolean isDir = f.isDirectory();
			if (callback != null && !callback.accept(dir.getPath(), f.getName(), isDir)) {
				continue;
			}
			if (isDir) {
				walk(f, counts, size, mode, maxAgeDays, names, exts, pathFilters, callback, levels - 1);
				if (mode != 1 && matches(f.getName(), names, exts)) {
					counts[2]++;
					if (callback != null) {
						callback.onFile(path, 0, f.lastModified());
					}
				}
			} else if (mode != 2 && f.lastModified() <= cutoff && matches(f.getName(), names, exts)) {
				counts[1]++;
				size[0] += f.length();
				if (callback != null) {
					callback.onFile(path, f.length(), f.lastModified());
				}
			}
		}
	}

	private static boolean contains(List<String> filters, String path) {
		if (filters != null) {
			String lower = path.toLowerCase(Locale.ENGLISH);
			for (String filter : filters) {
				if (filter != null && lower.contains(filter.toLowerCase(Locale.ENGLISH))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * No name or extension filter keeps every name; otherwise a name must equal one of the names or
	 * end with one of the extensions.
	 */
	private static boolean matches(String name, List<String> names, List<String> exts) {
		boolean noNames = names == null || names.isEmpty();
		boolean noExts = exts == null || exts.isEmpty();
		if (noNames && noExts) {
			return true;
		}
		String lower = name.toLowerCase(Locale.ENGLISH);
		if (!noNames) {
			for (String n : names) {
				if (n != null && lower.equals(n.toLowerCase(Locale.ENGLISH))) {
					return true;
				}
			}
		}
		if (!noExts) {
			for (String e : exts) {
				if (e != null && lower.endsWith(e.toLowerCase(Locale.ENGLISH))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The device's first ABI is 32-bit ARM (armeabi / armeabi-v7a), so native libraries come from lib/armeabi. */
	public static boolean isArmeabi() {
		String[] abis = android.os.Build.SUPPORTED_ABIS;
		return abis != null && abis.length > 0 && abis[0].startsWith("armeabi");
	}

	/** The names in a folder, or null when it can't be listed. */
	public static ScanResult listFiles(String path) {
		String[] names = path == null ? null : new File(path).list();
		return names == null ? null : new ScanResult(new java.util.ArrayList<String>(java.util.Arrays.asList(names)));
	}

	/** Decides per file whether copy() takes it: 0 leaves it, anything else copies it. */
	public interface CopyFilter {
		int getCopyMode(File file);

		abstract class BaseFilter implements CopyFilter {
		}
	}

	/** Copies what the filter takes under src into dst, keeping the folder layout; false on a failure. */
	public static boolean copy(String src, String dst, Object listener, CopyFilter filter) {
		if (src == null || dst == null) {
			return false;
		}
		File from = new File(src);
		File[] entries = from.listFiles();
		if (entries == null) {
			return false;
		}
		boolean ok = new File(dst).mkdirs() || new File(dst).isDirectory();
		for (File f : entries) {
			if (filter != null && filter.getCopyMode(f) == 0) {
				continue;
			}
			String target = dst + File.separator + f.getName();
			if (f.isDirectory()) {
				ok &= copy(f.getPath(), target, listener, filter);
				continue;
			}
			try {
				java.io.InputStream in = new java.io.FileInputStream(f);
				java.io.OutputStream out = new java.io.FileOutputStream(target);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
			} catch (java.io.IOException e) {
				ok = false;
			}
		}
		return ok;
	}

	/** The size of a file, or of all files under a folder; 0 when the path is absent. */
	public static long getPathSize(String path) {
		return path == null ? 0 : sizeOf(new File(path), 64);
	}

	private static long sparseFileLimit = Long.MAX_VALUE;

	/** Files longer than this are sized by their allocated blocks, as sparse files hold less. */
	public static void setSparseFileLimit(long limit) {
		sparseFileLimit = limit;
	}

	private static long sizeOf(File f, int levels) {
		if (!f.isDirectory()) {
			long length = f.length();
			if (length > sparseFileLimit) {
				try {
					return Math.min(length, android.system.Os.lstat(f.getPath()).st_blocks * 512L);
				} catch (Exception e) {
					return length;
				}
			}
			return length;
		}
		File[] entries = f.listFiles();
		long size = 0;
		if (entries != null && levels > 0) {
			for (File e : entries) {
				size += sizeOf(e, levels - 1);
			}
		}
		return size;
	}

	/**
	 * Bounds a walk: it stops when the scan control stops or, once begun, when the time budget
	 * is spent; folders deeper than the depth limit are not entered.
	 */
	public static class ScanLimiter {
		private final com.alterel.junk.scan.ScanStopSignal stop;
		private final long timeout;
		private final int maxDepth;
		private long start = 0;

		public ScanLimiter(com.alterel.junk.scan.ScanStopSignal stop, long timeout, int maxDepth) {
			this.stop = stop;
			this.timeout = timeout;
			this.maxDepth = maxDepth;
		}

		public void begin() {
			start = System.currentTimeMillis();
		}

		public void finish() {
		}

		public int getMaxDepth() {
			return maxDepth;
		}

		public boolean isStopped() {
			return (stop != null && stop.isStopped())
					|| (start > 0 && System.currentTimeMillis() - start > timeout);
		}
	}

	/**
	 * Walks the paths with the day limit; see FileScanner.scanPaths. Whether one path was there.
	 */
	public static boolean filterPaths(List<String> paths, boolean special, boolean recursive, boolean cleanTime,
			int days, long[] ranges, long[] selected, ScanLimiter limiter, List<String> pathList,
			ScanEventListener callback, boolean isInternal) {
		return new com.alterel.junk.scan.FileScanner().scanPaths(paths, special, null, recursive, cleanTime, days,
				ranges, selected, limiter, pathList, callback, null, null, isInternal);
	}
}
