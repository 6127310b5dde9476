package com.alterel.cleancloud.core.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCallbacks;
import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CloudDatabase;
import com.alterel.cleancloud.CloudVersion;
import com.alterel.cleancloud.core.base.DbAccessor;
import com.alterel.cleancloud.core.base.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The SD-card cache look-up over the local cloud cache (cleancloud_cache.db, the rows CacheWriter
 * stores): per package, pkgquery gives its path rule ids (dirs) and flags (sysflag, src); pathquery
 * the rules (path relative to the storage root, type, clean type and time, ...); langquery the
 * rules' names per language. Every package asked about is answered: with its rules (group kind 3)
 * or with none (kind 0).
 */
public class CacheQuery implements CloudDatabase {

	private final CacheStore store;
	private final TaskExecutor queue = new TaskExecutor();
	private volatile String lang = "en";
	private volatile String[] roots = new String[0];

	public CacheQuery(Context context, CleanCloudConfig config) {
		store = new CacheStore(context, config, CacheConfig.getDbName(config));
	}

	@Override
	public boolean isLoaded() {
		return true;
	}

	@Override
	public void setVersion(CloudVersion version) {
	}

	@Override
	public void setSyncEnabled(boolean enabled) {
	}

	@Override
	public boolean isTypeSupported(byte type) {
		return true;
	}

	@Override
	public boolean hasCategory(int category) {
		return true;
	}

	/**
	 * The language the rule names are read in (the scan's cloud key); empty keeps the previous one.
	 */
	@Override
	public boolean hasPath(String language) {
		if (TextUtils.isEmpty(language)) {
			return false;
		}
		lang = language;
		return true;
	}

	/**
	 * The storage roots the rules' relative paths are looked for under.
	 */
	@Override
	public boolean containsPaths(String[] paths) {
		if (paths == null) {
			return false;
		}
		roots = paths;
		return true;
	}

	/**
	 * The local rules name whole paths: there is nothing to expand.
	 */
	@Override
	public boolean setExpander(PathExpander val) {
		return val != null;
	}

	private static int getInt(Cursor c, String column) {
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	/**
	 * Packages the cache knows, with their flags (sysflag) as the group id; others are left out.
	 */
	@Override
	public ArrayList<CloudItem> findItems(Collection<String> names) {
		ArrayList<CloudItem> items = new ArrayList<CloudItem>();
		DbAccessor.DbHandle handle = store.acquireHandle();
		if (handle == null || names == null) {
			return items;
		}
		try {
			for (String name : names) {
				Cursor c = handle.database.query("pkgquery", new String[] {"sysflag"}, "pkg = ?", new String[] {name},
						null, null, null);
				try {
					if (c.moveToFirst()) {
						CloudItem item = new CloudItem();
						item.name = name;
						item.groupId = c.getInt(0);
						items.add(item);
					}
				} finally {
					c.close();
				}
			}
		} finally {
			store.releaseHandle(handle);
		}
		return items;
	}

	@Override
	public boolean scanItems(final Collection<ItemRef> items, final ScanListener listener, boolean parallel,
			boolean grouped) {
		if (items == null || listener == null || items.isEmpty()) {
			return false;
		}
		return queue.post(1, new Runnable() {
			@Override
			public void run() {
				if (listener.isCancelled()) {
					return;
				}
				DbAccessor.DbHandle handle = store.acquireHandle();
				if (handle == null) {
					return;
				}
				ArrayList<ScanRecord> records = new ArrayList<ScanRecord>(items.size());
				try {
					for (ItemRef ref : items) {
						records.add(query(handle.database, ref));
					}
				} finally {
					store.releaseHandle(handle);
				}
				listener.onResult(0, records, true);
			}
		});
	}

	private ScanRecord query(SQLiteDatabase db, ItemRef ref) {
		ScanRecord record = new ScanRecord();
		record.ref = ref;
		record.title = ref.path;
		record.priority = 0;
		record.group = new ItemGroup();
		Cursor c = db.query("pkgquery", new String[] {"pkgid", "dirs", "sysflag", "src"}, "pkg = ?",
				new String[] {ref.path}, null, null, null);
		String dirs = null;
		try {
			if (c.moveToFirst()) {
				record.group.groupId = c.getInt(0);
				dirs = c.getString(1);
				record.group.systemFlag = c.getInt(2);
				record.flags = c.getInt(3);
			}
		} finally {
			c.close();
		}
		ArrayList<CloudEntry> entries = new ArrayList<CloudEntry>();
		if (!TextUtils.isEmpty(dirs)) {
			for (String id : dirs.split(",")) {
				CloudEntry entry = queryPath(db, id.trim());
				if (entry != null) {
					entries.add(entry);
				}
			}
		}
		if (!entries.isEmpty()) {
			record.group.kind = 3;
			record.group.limit = entries.size();
			record.group.includedEntries = entries;
		}
		return record;
	}

	private CloudEntry queryPath(SQLiteDatabase db, String id) {
		Cursor c = db.query("pathquery", null, "pathid = ?", new String[] {id}, null, null, null);
		CloudEntry entry = new CloudEntry();
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			entry.signId = id;
			entry.path = c.getString(c.getColumnIndexOrThrow("path"));
			entry.type = getInt(c, "pathtype");
			entry.cleanType = getInt(c, "cleantype");
			entry.depth = getInt(c, "cleantime");
			entry.subType = getInt(c, "cleanop");
			entry.scanFlags = getInt(c, "contenttype");
			entry.level = getInt(c, "cmtype");
			entry.privacyType = getInt(c, "privacytype");
			entry.rank = getInt(c, "isneedcheck");
			entry.testFlag = getInt(c, "test");
		} finally {
			c.close();
		}
		for (String root : roots) {
			File file = new File(root, entry.path);
			if (entry.pathString == null || file.exists()) {
				entry.pathString = file.getPath();
				entry.pathStringExists = file.exists();
			}
			if (entry.pathStringExists) {
				break;
			}
		}
		entry.entryInfo = new EntryInfo();
		Cursor names = db.query("langquery", new String[] {"name", "desc"}, "pathid = ? and lang in (?, 'en')",
				new String[] {id, lang}, null, null, "lang = 'en'");
		try {
			if (names.moveToFirst()) {
				entry.entryInfo.name = names.getString(0);
				entry.entryInfo.value = names.isNull(1) ? "" : names.getString(1);
			}
		} finally {
			names.close();
		}
		return entry;
	}

	@Override
	public int scanAll(long timeoutTM, boolean onlyBlockFile, CleanCallbacks.CancelChecker checker) {
		return queue.scanFiles(timeoutTM, onlyBlockFile, checker);
	}

	@Override
	public void clear() {
		queue.stop();
		store.dispose();
	}
}
