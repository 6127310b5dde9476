package com.alterel.junk.clean;

import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.bean.JunkInfoGroup;
import com.alterel.junk.callback.ScanCallback;
import com.alterel.junk.scan.ScanControl;
import com.alterel.junk.scan.ScanTask;
import com.alterel.junk.task.result.AuroraScanStats;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the items that an {@link ItemSource} hands out, one by one, and tells the callback of
 * each: event 2 before an item and 4 after it (both with a {@link CleanEvent}), and 3 with the
 * item's junk info once its files are gone. Paths under an excluded folder are kept.
 */
public abstract class JunkCleaner implements ScanTask {

	/** Bit 0: keep the item's folders, delete only the files in them. */
	public static final int FLAG_FILES_ONLY = 1;

	protected int cleanFlags;
	protected ItemSource itemSource;
	protected ScanCallback callback;
	protected final List<String> excludes = new ArrayList<String>();

	public abstract static class ItemSource {
		/** The next item to delete, or null when there are no more. */
		public abstract CleanItem nextItem();
	}

	public static class CleanItem {
		public final int flags;
		public final List<String> paths;
		public final Object item;
		public final int type;
		public final JunkInfoBase.FileType fileType;
		public final long size;

		public CleanItem(int flags, List<String> paths, Object item, int type, JunkInfoBase.FileType fileType, long size) {
			this.flags = flags;
			this.paths = paths;
			this.item = item;
			this.type = type;
			this.fileType = fileType;
			this.size = size;
		}

		public CleanItem(List<String> paths, Object item, int type, JunkInfoBase.FileType fileType, long size) {
			this(-1, paths, item, type, fileType, size);
		}

		public CleanItem(String path, Object item, int type, JunkInfoBase.FileType fileType, long size) {
			this(-1, single(path), item, type, fileType, size);
		}

		private static List<String> single(String path) {
			List<String> list = new ArrayList<String>(1);
			list.add(path);
			return list;
		}
	}

	/** What was deleted for one item. */
	public static class CleanEvent extends AuroraScanStats {
		public final int flag;
		public final String path;

		public CleanEvent(int flag, String path, Object item, long size, int fileCount, int folderCount,
				int hitCount, int missCount, int errorCount) {
			this.flag = flag;
			this.path = path;
			this.item = item;
			this.size = size;
			this.fileCount = fileCount;
			this.folderCount = folderCount;
			this.hitCount = hitCount;
			this.missCount = missCount;
			this.errorCount = errorCount;
		}
	}

	public int getCleanFlags() {
		return cleanFlags;
	}

	public int getFlags() {
		return cleanFlags;
	}

	public void setFlags(int flags) {
		cleanFlags = flags;
	}

	public void setExcludes(List<String> first, List<String> second) {
		excludes.clear();
		if (first != null) excludes.addAll(first);
		if (second != null) excludes.addAll(second);
	}

	@Override
	public boolean scan(ScanControl control) {
		if (itemSource == null) {
			return false;
		}
		CleanItem item;
		while ((item = itemSource.nextItem()) != null) {
			if (control != null && control.isStopped()) {
				return false;
			}
			String first = item.paths == null || item.paths.isEmpty() ? null : item.paths.get(0);
			CleanEvent event = new CleanEvent(item.flags, first, item.item, item.size, 0, 0, 0, 0, 0);
			notify(2, item, eventObject(2, item, event));
			int flags = item.flags == -1 ? cleanFlags : item.flags;
			int[] counts = new int[3];
			if (item.paths != null) {
				for (String path : item.paths) {
					if (path != null && !isExcluded(path)) {
						delete(new File(path), (flags & FLAG_FILES_ONLY) != 0, counts);
					}
				}
			}
			event.fileCount = counts[0];
			event.folderCount = counts[1];
			event.errorCount = counts[2];
			event.totalCount = counts[0] + counts[1];
			if (counts[2] == 0) {
				notify(3, item, eventObject(3, item, event));
			}
			notify(4, item, eventObject(4, item, event));
		}
		return true;
	}

	/** What an event carries: the clean event, and for event 3 the cleaned junk info. */
	protected Object eventObject(int type, CleanItem item, CleanEvent event) {
		if (type != 3) {
			return event;
		}
		return item.item instanceof JunkInfoGroup ? ((JunkInfoGroup) item.item).getInfo() : item.item;
	}

	private void notify(int type, CleanItem item, Object obj) {
		if (callback != null) {
			callback.onScanEvent(type, item.type, 0, obj);
		}
	}

	private boolean isExcluded(String path) {
		for (String exclude : excludes) {
			if (exclude != null && !exclude.isEmpty() && path.startsWith(exclude)) {
				return true;
			}
		}
		return false;
	}

	/** counts: files deleted, folders deleted, failures. */
	private static void delete(File file, boolean filesOnly, int[] counts) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child, filesOnly, counts);
				}
			}
			if (!filesOnly) {
				counts[file.delete() ? 1 : 2]++;
			}
		} else if (file.exists()) {
			counts[file.delete() ? 0 : 2]++;
		}
	}
}
