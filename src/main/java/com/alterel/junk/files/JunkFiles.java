/*
 * Finds, lists and deletes junk files on device storage, using CpuAbiUtils scan handles for
 * directory listings and the MediaStore Files table as a second index. Scanning goes through
 * scanFiles into CpuAbiUtils.scanJunk with the filters held by ScanOptions. Listing goes through
 * collectJunk, which either walks the tree with collectDirectoryTree or pages through MediaStore
 * rows with collectFilesPaged. deleteFile, clearDirectory and deleteContents remove single files
 * through deleteSingleFile, which falls back to MediaStore and StorageSettings index removal when
 * File.delete fails. The static currentFile holds the entry a walk is on, and sdCardWritable
 * caches the secondary-card write test after the first call.
 */
package com.alterel.junk.files;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.mtp.MtpConstants;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alterel.junk.bean.PathGroup;
import com.alterel.junk.engine.ScanConfig;
import com.alterel.util.CpuAbiUtils;
import com.alterel.util.CpuAbiUtils.ScanHandle;
import com.alterel.util.CpuAbiUtils.ScanResult;
import com.alterel.util.INameFilter;
import com.alterel.util.ScanOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public final class JunkFiles {
	/**
	 * True when either the system flag or the updated-system-app flag is set, so an update of a
	 * preinstalled app still counts; a null info gives false.
	 */
	public static boolean isSystemApp(ApplicationInfo appInfo) {
		if (appInfo == null) {
			return false;
		}
		return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
				|| (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
	}

	/**
	 * Record of one listed entry; the short constructor leaves size and dateModified at -1,
	 * mediaType at TYPE_OTHER and kind at KIND_NONE, which is how filesystem-walk entries and
	 * MediaStore folder rows arrive, while MediaStore file rows use the full constructor.
	 */
	public static class FileInfo {
		public String path;

		public long size = -1;
		public long dateModified = -1;
		public int mediaType = TYPE_OTHER;

		public byte kind = KIND_NONE;

		public static int TYPE_OTHER = 0;
		public static int TYPE_AUDIO = 11;
		public static int TYPE_VIDEO = 12;
		public static int TYPE_IMAGE = 13;

		public static byte KIND_NONE = 0;
		public static byte KIND_FILE = 1;
		public static byte KIND_DIRECTORY = 2;

		public FileInfo(String path, long size, long dateModified,
				int mediaType, byte kind) {
			this.path = path;
			this.size = size;
			this.dateModified = dateModified;
			this.mediaType = mediaType;
			this.kind = kind;
		}

		public FileInfo(String path) {
			this.path = path;
		}

		/**
		 * Matches on the MIME prefix only: "image/png" gives TYPE_IMAGE and "video/mp4" gives
		 * TYPE_VIDEO, while null, empty or "text/plain" fall through to TYPE_OTHER.
		 */
		public static int typeFromMime(String mimeType) {
			if (!TextUtils.isEmpty(mimeType)) {
				if (mimeType.startsWith("image/"))
					return TYPE_IMAGE;
				else if (mimeType.startsWith("audio/"))
					return TYPE_AUDIO;
				else if (mimeType.startsWith("video/"))
					return TYPE_VIDEO;
			}
			return TYPE_OTHER;
		}
	}

	/**
	 * Seeded once from the clock; nextRandom locks on it so concurrent callers draw in turn.
	 */
	private static Random random = new Random(System.currentTimeMillis());

	/**
	 * Entry the current walk is on, set per directory by deleteTree and deleteDirContents and per
	 * root path by collectJunk; volatile, so writes are visible to reads from other threads.
	 */
	private static volatile File currentFile;

	/**
	 * Answers from the cached sdCardWritable after the first call. Below API 19 the result is
	 * always true; from 19 on it is false only when a second storage path exists and a temporary
	 * file cannot be created there.
	 */
	@TargetApi(12)
	public static boolean hasWritableSecondSdCard() {
		boolean bRet = true;
		if (sdCardWritable != null)
			return sdCardWritable.booleanValue();
		if (Build.VERSION.SDK_INT >= 19) {
			SystemPathProvider provider = new SystemPathProvider();
			ArrayList<String> storagePaths = provider.getStoragePaths();

			// The fallback list holds just the primary external directory, a single entry, so it
			// never reaches the two-path check below and the result stays true.
			if (storagePaths == null || storagePaths.isEmpty()) {
				String auxPath = Environment.getExternalStorageState();
				if (auxPath.equals(Environment.MEDIA_MOUNTED)) {
					String externalSdPath = Environment
							.getExternalStorageDirectory().getPath();
					storagePaths = new ArrayList<String>();
					storagePaths.add(externalSdPath);
				}
			}
			// The second card is the first storage path that does not start with the primary
			// external storage path; if every path does, nothing is tested and the result stays
			// true.
			if (storagePaths != null && storagePaths.size() >= 2) {
				String secondSdCardPath = null;
				Iterator<String> it = storagePaths.iterator();
				while (it.hasNext()) {
					String value = (String) it.next();
					if (!(value.startsWith(Environment
							.getExternalStorageDirectory().getAbsolutePath()))) {
						secondSdCardPath = value;
						break;
					}
				}
				if (secondSdCardPath != null) {
					// createNewFile returning false and throwing both leave created false, which
					// marks the card unwritable and sends an error report.
					boolean created = false;
					File fileTmp = new File(secondSdCardPath,
							".AlteRel" + System.currentTimeMillis() + ".tmp");
					try {
						created = fileTmp.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (created) {
						// if it's writable, we just remove this tmp
						// file
						fileTmp.delete();
					} else {
						ReportSender.reportError("Del2SD", "SDK:"
								+ Build.VERSION.SDK_INT
								+ " SecondSdCard not write! SecondSdCardPath:"
								+ secondSdCardPath);
						bRet = false;
					}
				}
			}
		}
		// Cached before returning so later calls skip the storage probe.
		sdCardWritable = new Boolean(bRet);
		return sdCardWritable.booleanValue();
	}

	private static Boolean sdCardWritable;

	public static boolean scanFile(File file) {
		return CpuAbiUtils.scanPath(file.getPath(),
				128, null, null, null);
	}

	/**
	 * Returns null when the provider has no secondary path list, otherwise groups the paths with
	 * PathGroupFactory; getPrimaryJunk does the same for primary paths.
	 */
	public static PathGroup getSecondaryJunk() {
		SystemPathProvider provider = new SystemPathProvider();
		ArrayList list = provider.getSecondaryPaths();
		if (list == null) {
			return null;
		}
		return PathGroupFactory.fromPaths(list);
	}

	public static PathGroup getPrimaryJunk() {
		SystemPathProvider provider = new SystemPathProvider();
		ArrayList list = provider.getPrimaryPaths();
		if (list == null) {
			return null;
		}
		return PathGroupFactory.fromPaths(list);
	}

	/**
	 * Shorthand with no ScanConfig and isAppPath false.
	 */
	public static boolean scanFiles(List<String> pathlist, ScanOptions options) {
		return scanFiles(pathlist, options, null, false);
	}

	/**
	 * Reports the first path unless flag bit 0x01 is set, then hands every filter from options, a
	 * JunkScanFilter, the secondary-card write test and the primary storage root to
	 * CpuAbiUtils.scanJunk. options is dereferenced from the mode read onward, so it must be
	 * non-null.
	 */
	public static boolean scanFiles(List<String> pathlist, ScanOptions options,
			ScanConfig config, boolean isAppPath) {
		if ((options == null || (options.getFlags() & 0x01) == 0)
				&& pathlist != null && !pathlist.isEmpty()) {
			ReportSender.report("NDFo",
					(String) pathlist.get(0));
		}
		SystemPathProvider provider;
		// scanJunk fills this six-slot array; slots 1 to 5 are copied into options when flag bit
		// 0x02 is set, and slot 0 is not read here.
		int arr[] = new int[6];
		Arrays.fill(arr, 0);
		int filterMode = options.getMode();
		int maxAgeDays = options.getMaxAgeDays();
		// 65535 and 0 are handled alike: both reach scanJunk as 0.
		if (maxAgeDays == 65535) {
			maxAgeDays = 0;
		}
		List<String> nameFilters = options.getNameFilters();
		List<String> extensionFilters = options.getExtensionFilters();
		List<String> packageFilters = options.getPackageFilters();
		List<String> pathFilters = options.getPathFilters();
		provider = new SystemPathProvider();
		ArrayList<String> storagePaths = provider.getStoragePaths();
		boolean bRet = CpuAbiUtils.scanJunk(arr, pathlist, filterMode,
				maxAgeDays, nameFilters, extensionFilters, packageFilters,
				pathFilters, new JunkScanFilter(options, isAppPath),
				hasWritableSecondSdCard(), Environment
						.getExternalStorageDirectory().getAbsolutePath(),
				config, storagePaths, isAppPath);
		if (options != null && (options.getFlags() & 0x02) == 0x02) {
			options.setResults(arr[1], arr[2], arr[3], arr[4], arr[5]);
		}
		return bRet;
	}

	/**
	 * Delete with maxAgeDays 0, so no file is spared for its age.
	 */
	public static void deleteFile(File file, DeleteOptions options) {
		deleteFile(file, options, 0);
	}

	/**
	 * Reports the path unless flag bit 0x40 is set. As a root call with deleteSelf false,
	 * deleteEntry tries a plain delete first when options is null; otherwise it clears the tree
	 * and then removes the top entry.
	 */
	public static void deleteFile(File file, DeleteOptions options,
			int maxAgeDays) {
		if ((options == null || (options.getFlags() & 0x40) == 0) && file != null) {
			ReportSender.report("DFo", file.getPath());
		}
		deleteEntry(file, options, true, false, true, maxAgeDays);
	}

	/**
	 * Empties dir but keeps dir itself, with no age limit; cleanSecondarySdcard true means files
	 * are deleted as well as subfolders.
	 */
	public static void clearDirectory(File dir, DeleteOptions options) {
		deleteFileWithOptions(dir, false, options, true);
	}

	/**
	 * Runs deleteTree with the 128-level cap and age 0, and clears currentFile however the walk
	 * ends. onDeleted fires only when flag bit 0x10 is set.
	 */
	private static void deleteFileWithOptions(File entry, boolean deleteSelf,
			DeleteOptions options, boolean cleanSecondarySdcard) {
		try {
			deleteTree(entry, deleteSelf, options, cleanSecondarySdcard,
					DIR_INFINITE_RECURSION_LEVEL, 0);
		} catch (StackOverflowError e) {
			// if directory is too deeply structed, we can't delete it all,
			// but this is ok
		} finally {
			currentFile = null;
		}

		if (options != null && (options.getFlags() & 0x10) == 0x10) {
			options.onDeleted(entry.getPath());
		}
	}

	/**
	 * Deletes a tree with no depth cap and no options: each directory's files first, then each
	 * subdirectory recursively, then the directory itself only if a fresh scan returns null or no
	 * entries. Files go through File.delete alone, so no MediaStore or index fallback applies.
	 */
	public static void deleteRecursively(File path) {
		if (path == null || !path.exists())
			return;
		if (path.isFile()) {
			path.delete();
		} else {
			ScanHandle h = CpuAbiUtils.openScan(path.getPath());
			if (h != null) {
				ScanResult lst = null;
				try {
					lst = h.files();
					if (null != lst) {
						Iterator<String> it = lst.iterator();
						while (it.hasNext()) {
							new File(PathUtils.pathPrefix(path.getPath())
									+ it.next()).delete();
						}
						// Closed and nulled before the variable is reused, so the finally block
						// does not close it a second time.
						lst.close();
						lst = null;
					}

					lst = h.dirs();
					if (null != lst) {
						Iterator<String> it = lst.iterator();
						while (it.hasNext()) {
							deleteRecursively(new File(PathUtils
									.pathPrefix(path.getPath()) + it.next()));
						}
						lst.close();
						lst = null;
					}

					ScanResult sub = CpuAbiUtils.openScan(path.getPath());
					try {
						if (null == sub || sub.size() == 0) {
							path.delete();
						}
					} finally {
						if (null != sub) {
							sub.close();
						}
					}
				} finally {
					if (null != lst) {
						lst.close();
					}
					h.close();
				}
			}
		}
	}

	/**
	 * Returns true when the file is gone by any route: File.delete, then on API 19+
	 * MediaStoreRemover, then, with cleanSecondarySdcard and StorageSettings enabled, removal from
	 * its index. It returns false without trying when the shouldDelete veto under flag bit 8
	 * refuses or the file is younger than maxAgeDays; flag bits 2 and 4 fire onBeforeDelete and
	 * byte counting before the attempt.
	 */
	private static boolean deleteSingleFile(File file, DeleteOptions options,
			boolean cleanSecondarySdcard, int maxAgeDays) {
		if (options != null) {
			if ((options.getFlags() & 8) == 8) {
				if (!options.shouldDelete(file.getPath()))
					return false;
			}

			// Example: maxAgeDays 3 gives 259,200,000 ms; a file changed one day ago (86,400,000
			// ms) is younger and kept, one changed five days ago is deleted. 65535 skips the check
			// like 0.
			if (maxAgeDays > 0 && maxAgeDays != 65535) {
				long diff = System.currentTimeMillis() - file.lastModified();
				if (diff < maxAgeDays * 24L * 60 * 60 * 1000) {
					return false;
				}
			}
			if ((options.getFlags() & 2) == 2) {
				options.onBeforeDelete(file.getPath());
			}

			if ((options.getFlags() & 4) == 4) {
				options.addBytes(file.length());
			}
		} else if (maxAgeDays > 0 && maxAgeDays != 65535) {
			long diff = System.currentTimeMillis() - file.lastModified();
			if (diff < maxAgeDays * 24L * 60 * 60 * 1000) {
				return false;
			}
		}
		boolean deleted = file.delete();
		// From here deleted is true while the file still exists; each fallback below runs only in
		// that case and resets it from its own result.
		deleted = !deleted;

		if (Build.VERSION.SDK_INT >= 19 && deleted) {
			try {
				deleted = !new MediaStoreRemover(
						JunkConfig.getContext()
								.getContentResolver(),
						file).remove();
			} catch (IOException e) {
				// removing failed
				e.printStackTrace();
			}
		}

		if (cleanSecondarySdcard && deleted
				&& StorageSettings.getInstance().isEnabled()) {
			deleted = !StorageSettings.getInstance().tryDeleteFromIndex(
					file.getPath());
		}

		// onSkipped fires under flag bit 0x20 after every attempt that got this far, whether or
		// not the file went away.
		if (options != null
				&& (options.getFlags() & 0x20) == 0x20) {
			options.onSkipped(file.getPath());
		}
		if (deleted) {
			return false;
		}
		return true;
	}

	/**
	 * Depth cap for deleteTree and deleteDirContents: each level uses one, so at most 128
	 * directory levels are visited.
	 */
	private static final int DIR_INFINITE_RECURSION_LEVEL = 128;

	/**
	 * Walks dir depth-first: its files first, only when cleanSecondarySdcard is true, then each
	 * subdirectory with deleteSelf true, and dir itself last when deleteSelf is set. With
	 * cleanSecondarySdcard false, files stay, so a subdirectory's own delete succeeds only if it
	 * was already empty. Flag bit 1 fires onEnterDirectory before listing.
	 */
	private static void deleteTree(File dir, boolean deleteSelf,
			DeleteOptions options, boolean cleanSecondarySdcard, int levelLeft,
			int maxAgeDays) {
		if (levelLeft <= 0)
			return;
		--levelLeft;

		currentFile = dir;

		if (options != null
				&& (options.getFlags() & 1) == 1) {
			options.onEnterDirectory(dir.getPath());
		}
		ScanHandle foldertree = CpuAbiUtils.openScan(dir.getPath());
		if (null != foldertree) {
			ScanResult lst = null;
			try {
				if (cleanSecondarySdcard) {
					lst = foldertree.files();

					if (null != lst) {
						// the age limit only applies to files of a recently modified folder
						int fileMaxAgeDays = 0;
						// Example: maxAgeDays 7 and a folder modified two days ago pass 7 to each
						// of its files; a folder last modified a month ago passes 0, so all its
						// files go whatever their own dates.
						if (lst.size() > 0 && maxAgeDays > 0
								&& maxAgeDays != 65535) {
							long diff = System.currentTimeMillis()
									- dir.lastModified();
							if (diff < maxAgeDays * 24L * 60 * 60 * 1000) {
								fileMaxAgeDays = maxAgeDays;
							}
						}

						Iterator<String> it = lst.iterator();
						while (it.hasNext()) {
							File f = new File(
									PathUtils.pathPrefix(dir.getPath())
											+ it.next());
							deleteSingleFile(f, options, true, fileMaxAgeDays);
						}
						lst.close();
						lst = null;
					}
				}

				lst = foldertree.dirs();
				if (null != lst) {
					Iterator<String> it = lst.iterator();
					while (it.hasNext()) {
						deleteTree(
								new File(PathUtils.pathPrefix(dir.getPath())
										+ it.next()),
								true,
								options,
								cleanSecondarySdcard,
								levelLeft,
								maxAgeDays);
					}
				}
			} finally {
				// Closes whichever list is still open if a callback or the recursion throws part
				// way.
				if (null != lst) {
					lst.close();
				}
				foldertree.close();
			}
		}

		// do last for folder at last cycle
		if (deleteSelf) {
			// File.delete fails on a non-empty directory; on API 19+ MediaStoreRemover is tried as
			// a second route when the directory is still there.
			dir.delete();
			if (Build.VERSION.SDK_INT >= 19 && dir.exists()) {
				try {
					new MediaStoreRemover(JunkConfig.getContext()
							.getContentResolver(), dir).remove();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A successful plain delete ends the call, which covers files and empty directories. Otherwise
	 * a file is only retried when isRootFolder; a directory has its contents cleared by
	 * deleteTree, is then removed unless both deleteSelf and cleanSecondarySdcard are set, and
	 * onDeleted fires whenever options is given, with no flag check.
	 */
	private static void deleteEntry(File entry, DeleteOptions options,
			boolean cleanSecondarySdcard, boolean deleteSelf,
			boolean isRootFolder, int maxAgeDays) {
		if (entry == null)
			return;

		// without options, a plain delete is tried first
		if (!(!isRootFolder && deleteSelf && cleanSecondarySdcard)
				&& options == null
				&& deleteSingleFile(entry, null, true, 0)) {
			return;
		}

		if (entry.isFile()) {
			if (isRootFolder)
				deleteSingleFile(entry, options, true, 0);
		} else {

			try {
				// isRootFolder is passed as cleanSecondarySdcard, so files are removed only for a
				// root call; deleteSelf false keeps the entry for the step below.
				deleteTree(entry, false, options, isRootFolder,
						DIR_INFINITE_RECURSION_LEVEL, maxAgeDays);
			} catch (StackOverflowError e) {
				// if directory is too deeply structed, we can't delete it all,
				// but this is ok
			} finally {
				currentFile = null;
			}

			// do last delete for folder
			if (!deleteSelf || !cleanSecondarySdcard) {
				entry.delete();

				if (Build.VERSION.SDK_INT >= 19 && entry.exists()) {
					try {
						new MediaStoreRemover(JunkConfig
								.getContext().getContentResolver(),
								entry).remove();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			if (options != null) {
				options.onDeleted(entry.getPath());
			}
		}
	}

	/**
	 * Same as the full form with clearBackgroundMode false, so the directory walk is used.
	 */
	public static void collectJunk(ArrayList<FileInfo> files,
			ArrayList<FileInfo> folders, List<String> folderPaths,
			HashMap<Object, Integer> ignoredServices,
			boolean isMainSdcardDeleteOnly, int levelLeft) {
		collectJunk(files,
				folders,
				folderPaths,
				ignoredServices,
				isMainSdcardDeleteOnly,
				levelLeft,
				false);
	}

	/**
	 * Nothing is collected if both lists are null, ignoredServices or folderPaths is null, or
	 * levelLeft is 0. One IgnoredNameFilter is built and shared by every root path; in background
	 * mode on API 11+ each root is read from MediaStore pages, which take no depth limit,
	 * otherwise from the directory walk.
	 */
	public static void collectJunk(ArrayList<FileInfo> files,
			ArrayList<FileInfo> folders, List<String> folderPaths,
			HashMap<Object, Integer> ignoredServices,
			boolean isMainSdcardDeleteOnly, int levelLeft,
			boolean clearBackgroundMode) {
		if ((files == null && folders == null) || ignoredServices == null
				|| folderPaths == null || levelLeft == 0)
			return;
		IgnoredNameFilter nameFilter = new IgnoredNameFilter(ignoredServices,
				isMainSdcardDeleteOnly);
		Iterator<String> it = folderPaths.iterator();
		while (it.hasNext()) {
			String path = it.next();
			currentFile = new File(path);
			if (clearBackgroundMode && Build.VERSION.SDK_INT >= 11) {
				collectFilesPaged(files, folders, path, nameFilter);
			} else {
				collectDirectoryTree(
						files,
						folders,
						path,
						nameFilter,
						levelLeft);
			}
		}
	}

	/**
	 * Public entry to the paged MediaStore listing for a single path.
	 */
	public static void collectFiles(ArrayList<FileInfo> files,
			ArrayList<FileInfo> folders, String path, INameFilter ignoredApps) {
		JunkFiles.collectFilesPaged(files, folders, path, ignoredApps);
	}

	/**
	 * Reads MediaStore in pages of 5000 rows, moving the offset by 5000 each time, until a page
	 * comes back short or 500 pages are read, so at most 2,500,000 rows per path. Example: 12,000
	 * matching rows take pages at offsets 0, 5000 and 10000; the third returns 2000 rows and stops
	 * the loop.
	 */
	private static void collectFilesPaged(ArrayList<FileInfo> files,
			ArrayList<FileInfo> folders, String path, INameFilter ignoredApps) {
		int nCycle = 0;
		long nLimitOffset = 0;
		long nLimitCount = 5000;
		AtomicBoolean hasMoreRecord = new AtomicBoolean();
		hasMoreRecord.set(true);
		do {
			try {
				queryMediaStorePage(
						files,
						folders,
						path,
						ignoredApps,
						nLimitCount,
						nLimitOffset,
						hasMoreRecord);
				nLimitOffset += nLimitCount;
			} catch (OutOfMemoryError oom) {
				// Rethrown with the path and offset in the message and the original error as
				// cause.
				OutOfMemoryError newOom = new OutOfMemoryError(
						"directListFilesInDirandSubDirByMediaStore path:" + path
								+ " nLimitOffset:" + nLimitOffset);
				newOom.initCause(oom);
				throw newOom;
			}
			nCycle += 1;
		} while (hasMoreRecord.get() && nCycle < 500);
	}

	/**
	 * Queries one page of MediaStore Files rows under path and sorts each into folders or files
	 * through ignoredApps. Directory rows, those with MTP format FORMAT_ASSOCIATION, are filtered
	 * in SQL when only one list is wanted, and rows titled .nomedia are excluded in every case.
	 */
	@TargetApi(11)
	private static void queryMediaStorePage(ArrayList<FileInfo> files,
			ArrayList<FileInfo> folders, String path, INameFilter ignoredApps,
			long nLimitCount, long nLimitOffset, AtomicBoolean hasMoreRecord) {
		Cursor cursor = null;
		String strWhere = null;
		if (files == null || folders == null) {
			// only search for files(no folder)
			if (files != null) {
				strWhere = "_data > ? AND _data < ? and title!='.nomedia'"
						+ " AND format != " + MtpConstants.FORMAT_ASSOCIATION;
			} else {
				strWhere = "_data > ? AND _data < ? and title!='.nomedia'"
						+ " AND format = " + MtpConstants.FORMAT_ASSOCIATION;
			}
		} else {
			// search for files and folder
			strWhere = "_data > ? AND _data < ? and title!='.nomedia'";
		}

		// Cleared first, so an empty result or a null cursor ends the paging loop.
		hasMoreRecord.set(false);
		try {
			String[] projection = { MediaStore.Files.FileColumns.DATA,
					MediaStore.Files.FileColumns.FORMAT,
					MediaStore.Files.FileColumns.DATE_MODIFIED,
					MediaStore.Files.FileColumns.SIZE,
					MediaStore.Files.FileColumns.MIME_TYPE };

			// The two keys from PathUtils bound _data from both sides, selecting rows whose path
			// sorts between them.
			String dataLowKey = PathUtils.pathPrefix(path);
			String dataHighKey = PathUtils.rangeEnd(path);

			// Paging rides on the sort-order argument: rows are ordered by _id so successive
			// queries see the same order, and LIMIT and OFFSET follow it, e.g. "_id limit 5000
			// offset 10000".
			String strLimit = "_id" + " limit " + nLimitCount + " offset "
					+ nLimitOffset;

			cursor = JunkConfig
					.getContext().getContentResolver()
					.query(MediaStore.Files.getContentUri("external"),
							projection,
							strWhere,
							new String[] { dataLowKey, dataHighKey },
							strLimit);
			if (cursor == null || !cursor.moveToFirst()) {
				return;
			}

			// a full page means there may be more records
			if (cursor.getCount() == nLimitCount) {
				hasMoreRecord.set(true);
			}
			do {
				String nameNew = cursor.getString(0);
				long format = cursor.getLong(1);
				long dateModified = cursor.getLong(2);
				long size = cursor.getLong(3);
				String mimeType = cursor.getString(4);
				boolean isDirectory = format == MtpConstants.FORMAT_ASSOCIATION;

				boolean acceptedNew = true;
				// The row path is split at its last slash: "/sdcard/a/b.log" gives parent
				// "/sdcard/a" and name "b.log". Rows with no slash, and every row when ignoredApps
				// is null, are accepted unfiltered.
				int posi = ignoredApps != null ? nameNew.lastIndexOf('/') : -1;
				if (ignoredApps != null && posi != -1) {
					String parent = nameNew.substring(0, posi);
					String name = nameNew.substring(posi + 1);
					acceptedNew = ignoredApps.accept(parent, name, isDirectory);
				}

				if (acceptedNew) {
					// Accepted directories go only to folders and skip onFile; continue in this
					// do-while still moves the cursor through the loop condition.
					if (isDirectory) {
						if (folders != null) {
							folders.add(new FileInfo(nameNew));
						}
						continue;
					}

					// Each accepted file is reported to the filter with its MediaStore date and
					// size before it is added.
					ignoredApps.onFile(nameNew, dateModified, size);

					if (files != null) {
						FileInfo f = new FileInfo(nameNew,
								size,
								dateModified,
								FileInfo.typeFromMime(mimeType),
								FileInfo.KIND_FILE);
						files.add(f);
					}
				}

			} while (cursor.moveToNext());
		} catch (Exception e) {
			// A failure part way leaves hasMoreRecord as last set, so a full page that fails
			// mid-read still lets the next page be tried.
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

	}

	/**
	 * Lists path through CpuAbiUtils with ignoredApps as filter, adding files when files is
	 * non-null and each subfolder before descending into it, so folders come out parent first;
	 * subfolders are walked even when folders is null. The depth drops by one here and one more in
	 * the call: maxDepth 4 lists path and recurses with 2, that level lists and recurses with 0,
	 * which returns, so two levels are listed.
	 */
	public static void collectDirectoryTree(ArrayList<FileInfo> files,
			ArrayList<FileInfo> folders, String path, INameFilter ignoredApps,
			int maxDepth) {
		if (0 >= maxDepth)
			return;
		--maxDepth;
		ScanHandle handle = CpuAbiUtils.openScan(path, ignoredApps);
		if (null != handle) {
			ScanResult rst = null;
			try {
				rst = handle.files();
				if (null != rst) {
					if (null != files) {
						Iterator<String> it = rst.iterator();
						while (it.hasNext()) {
							FileInfo f = new FileInfo(PathUtils
									.pathPrefix(path) + it.next());
							files.add(f);
						}
					}
					rst.close();
					rst = null;
				}

				rst = handle.dirs();
				if (null != rst) {
					Iterator<String> it = rst.iterator();
					while (it.hasNext()) {
						String subFolder = PathUtils.pathPrefix(path)
								+ it.next();
						if (null != folders) {
							folders.add(new FileInfo(subFolder));
						}
						collectDirectoryTree(files, folders, subFolder,
								ignoredApps, maxDepth - 1);
					}
				}
			} finally {
				if (null != rst) {
					rst.close();
				}
				handle.close();
			}
		}
	}

	/**
	 * Returns a value in [0, 1) from the shared generator.
	 */
	public static double nextRandom() {
		double d = 0;
		synchronized (random) {
			d = random.nextDouble();
		}
		return d;
	}

	public static void deleteContents(File folder, DeleteOptions ignoredApps) {
		deleteContents(folder, ignoredApps, 0);
	}

	/**
	 * Reports the folder unless flag bit 0x40 is set, then deletes only files: a file argument is
	 * deleted directly, and a folder has files removed at every level up to 128 deep while every
	 * directory, the folder included, stays. StorageSettings index removal is not tried on this
	 * path.
	 */
	public static void deleteContents(File folder, DeleteOptions ignoredApps,
			int maxAgeDays) {
		if ((ignoredApps == null || (ignoredApps.getFlags() & 0x40) == 0)
				&& folder != null) {
			ReportSender.report("DFi", folder.getPath());
		}
		deleteContentsInternal(folder, ignoredApps, true, maxAgeDays);
	}

	/**
	 * A file given directly is deleted with no age check; maxAgeDays only applies to files found
	 * inside directories.
	 */
	private static void deleteContentsInternal(File entry,
			DeleteOptions options, boolean delete2SD, int maxAgeDays) {
		if (entry == null)
			return;

		if (entry.isFile()) {
			deleteSingleFile(entry, options, false, 0);
		} else {

			try {
				deleteDirContents(entry,
						options,
						DIR_INFINITE_RECURSION_LEVEL,
						maxAgeDays);
			} catch (StackOverflowError e) {
				// if directory is too deeply structed, we can't delete it all,
				// but this is ok
			} finally {
				currentFile = null;
			}
		}
	}

	/**
	 * Mirrors deleteTree's file pass but never deletes a directory and fires no onEnterDirectory
	 * or onDeleted callback.
	 */
	private static void deleteDirContents(File dir, DeleteOptions options,
			int levleLeft, int maxAgeDays) {
		if (levleLeft <= 0)
			return;
		--levleLeft;

		currentFile = dir;

		ScanHandle foldertree = CpuAbiUtils.openScan(dir.getPath());
		if (null != foldertree) {
			ScanResult lst = null;
			try {
				lst = foldertree.files();

				if (null != lst) {

					// the age limit only applies to files of a recently modified folder
					int fileMaxAgeDays = 0;
					if (lst.size() > 0 && maxAgeDays > 0 && maxAgeDays != 65535) {
						long diff = System.currentTimeMillis()
								- dir.lastModified();
						if (diff < maxAgeDays * 24L * 60 * 60 * 1000) {
							fileMaxAgeDays = maxAgeDays;
						}
					}

					Iterator<String> it = lst.iterator();
					while (it.hasNext()) {
						File f = new File(PathUtils.pathPrefix(dir.getPath())
								+ it.next());
						deleteSingleFile(f, options, false, fileMaxAgeDays);
					}
					lst.close();
					lst = null;
				}

				lst = foldertree.dirs();
				if (null != lst) {
					Iterator<String> it = lst.iterator();
					while (it.hasNext()) {
						deleteDirContents(new File(PathUtils.pathPrefix(dir
								.getPath()) + it.next()), options, levleLeft,
								maxAgeDays);
					}
				}
			} finally {
				if (null != lst) {
					lst.close();
				}
				foldertree.close();
			}
		}
	}

	/**
	 * Collects file and folder paths under rootPath as MediaStore Files rows, inserting them in
	 * batches of 200, and on flush deletes the matching rows under rootPath through the content
	 * resolver, then runs scanJunk over rootPath with a MediaDeleteFilter unless mediaType is 4.
	 * addFile and addFolder feed the queue before flush, and which of them queue anything depends
	 * on the mode from options.
	 */
	public static class MediaDeleter {
		private String rootPath;

		private ContentResolver resolver;

		private boolean includeFiles = false;
		private boolean includeFolders = false;
		private long dateCutoff = 0;//as second

		ArrayList<ContentValues> pendingValues;

		private Uri filesUri;

		private int mediaType;
		int batchSize = 0;

		ScanOptions options = null;

		/**
		 * Uses media type 1 for the rows it relabels before deleting.
		 */
		@TargetApi(11)
		public MediaDeleter(String path, ScanOptions options) {
			this(path, options, 1);
		}

		/**
		 * Mode 0 takes files and folders, 1 files only, 2 folders only; any other mode takes
		 * neither, so nothing is queued and flush returns at once. The age value from options
		 * becomes a cutoff in seconds: 7 days gives now/1000 - 604,800, while 65535 or 0 leaves no
		 * cutoff.
		 */
		@TargetApi(11)
		MediaDeleter(String path, ScanOptions options, int mediaType) {
			rootPath = path;
			this.options = options;
			int filterMode = options.getMode();
			int minSize = options.getMaxAgeDays();
			if (minSize == 65535) {
				minSize = 0;
			}
			includeFiles = filterMode == 0
					|| filterMode == 1;

			includeFolders = filterMode == 0
					|| filterMode == 2;

			if (minSize != 0) {
				dateCutoff = System.currentTimeMillis() / 1000 - minSize * 24
						* 60 * 60;
			}

			filesUri = MediaStore.Files.getContentUri("external");

			resolver = JunkConfig.getContext().getContentResolver();

			batchSize = 200;
			pendingValues = new ArrayList<ContentValues>(batchSize);

			this.mediaType = mediaType;
		}

		public void addFile(String file) {
			if (includeFiles) {
				queueValue(file);
			}
		}

		public void addFolder(String folder) {
			if (includeFolders) {
				// Folder paths are normalized with PathUtils.normalizePath before queueing; file
				// paths are queued as given.
				queueValue(PathUtils.normalizePath(folder));
			}
		}

		/**
		 * Inserts any rows still pending and then runs the delete pass; it returns true in every
		 * case, including when either step throws, and an empty queue skips the delete pass.
		 */
		public boolean flush(boolean isMainSdcardDeleteOnly) {
			if (pendingValues.isEmpty()) {
				return true;
			}

			try {
				resolver.bulkInsert(filesUri, pendingValues
						.toArray(new ContentValues[pendingValues.size()]));

				deleteFromMediaStore(isMainSdcardDeleteOnly);

			} catch (Exception e) {

			}
			return true;
		}

		/**
		 * Builds one selection for rows under rootPath, narrowed by format to files or folders per
		 * the mode and, when a cutoff is set, to DATE_MODIFIED below it; the same selection drives
		 * the relabel and the deletes.
		 */
		@TargetApi(11)
		private void deleteFromMediaStore(boolean isMainSdcardDeleteOnly) {
			String selection;
			StringBuffer extraWhere = new StringBuffer();
			String[] selectionArgs = new String[] {
					PathUtils.pathPrefix(rootPath),
					PathUtils.rangeEnd(rootPath) };
			String selectionFolder = MediaStore.Files.FileColumns.DATA + " = ?";
			String[] selectionFolderArgs = new String[] {
					PathUtils.normalizePath(rootPath) };

			String minDateCondition = "";

			if (dateCutoff != 0) {
				minDateCondition = " AND " + MediaStore.Files.FileColumns.DATE_MODIFIED
						+ " < " + dateCutoff;
			}
			if (includeFiles && includeFolders) {
				// search for files and folder
				extraWhere.append(" _data > ? AND _data < ? ");
				extraWhere.append(minDateCondition);
			} else if (includeFiles) {
				// only search for files(no folder)
				extraWhere.append(" _data > ? AND _data < ? ");
				extraWhere.append(" AND " + MediaStore.Files.FileColumns.FORMAT
						+ " != " + MtpConstants.FORMAT_ASSOCIATION + " ");
				extraWhere.append(minDateCondition);
			} else {// only search for folder
				extraWhere.append(" _data > ? AND _data < ? ");
				extraWhere.append(" AND " + MediaStore.Files.FileColumns.FORMAT
						+ " = " + MtpConstants.FORMAT_ASSOCIATION + " ");
				extraWhere.append(minDateCondition);
			}
			selection = extraWhere.toString();

			// Every matching row, and the root folder's own row when folders are included, is
			// first set to this.mediaType and then deleted.
			ContentValues contentValues = new ContentValues();
			contentValues.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType);
			resolver.update(
					filesUri,
					contentValues,
					selection,
					selectionArgs);

			if (includeFolders) {
				//update media for the container folder
				resolver.update(
						filesUri,
						contentValues,
						selectionFolder,
						selectionFolderArgs);
			}

			// make sure folders under tree go first
			if (includeFolders) {
				// Descending _data orders /a/b/c ahead of /a/b, children before parents; the ORDER
				// BY rides inside the selection string.
				try {
					resolver.delete(filesUri, selection
							+ " ORDER BY _data DESC", selectionArgs);
				} catch (Exception e) {
					// fall back to the plain delete below
				}
			}

			// Runs even after the ordered delete, removing whatever matching rows remain.
			resolver.delete(filesUri, selection, selectionArgs);
			if (includeFolders) {
				resolver.delete(filesUri, selectionFolder, selectionFolderArgs);
			}

			// search for folders in filesystem
			if (mediaType != 4) {
				// The six result counts are not read; 65535 maps to 0 as in scanFiles, and
				// isMainSdcardDeleteOnly goes both to the filter and to scanJunk's last argument.
				int arr[] = new int[6];
				int maxAgeDays = options.getMaxAgeDays();
				if (maxAgeDays == 65535) {
					maxAgeDays = 0;
				}
				ArrayList<String> pathList = new ArrayList<String>(1);
				pathList.add(rootPath);
				CpuAbiUtils.scanJunk(arr, pathList,
						options.getMode(), maxAgeDays,
						options.getNameFilters(),
						options.getExtensionFilters(),
						options.getPackageFilters(),
						options.getPathFilters(),
						new MediaDeleteFilter(this, isMainSdcardDeleteOnly), hasWritableSecondSdCard(),
						Environment.getExternalStorageDirectory()
								.getAbsolutePath(), null, null, isMainSdcardDeleteOnly);
			}
		}

		/**
		 * Each value becomes one row holding only _data. At 200 rows the batch is bulk-inserted
		 * and the list cleared even if the insert threw, so a failed batch is not retried.
		 */
		@TargetApi(11)
		private void queueValue(String value) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Files.FileColumns.DATA, value);
			pendingValues.add(values);

			if (pendingValues.size() >= batchSize) {
				try {
					resolver.bulkInsert(
							filesUri,
							pendingValues.toArray(new ContentValues[pendingValues
									.size()]));
				} catch (Exception e) {

				}

				pendingValues.clear();
			}
		}
	}

}
