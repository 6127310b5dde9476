package com.alterel.cleancloud.core.residual;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CloudManager.ItemDetails;
import com.alterel.cleancloud.CloudManager.NameInfo;
import com.alterel.cleancloud.CloudManager.PathEntry;
import com.alterel.cleancloud.CloudManager.PathInfo;
import com.alterel.cleancloud.CloudManager.QueryParams;
import com.alterel.cleancloud.CloudManager.RuleEntry;
import com.alterel.cleancloud.CloudManager.RuleItem;
import com.alterel.cleancloud.CloudManager.ScanItem;
import com.alterel.cleancloud.core.CloudSettingsProvider;
import com.alterel.cleancloud.core.residual.ResidualData.ResidualItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The local residual database. Table dirquery holds one leftover rule per folder: dir (the folder
 * relative to the storage root, lower case), dirid (rule id), pkgs (the owning packages, comma
 * separated), name (the app's name), cleantype (1 suggested, 2 careful) and subdirs (the sub
 * folders to clean, comma separated; empty cleans the whole folder). Table dirpattern maps folder
 * names (pattern, a regular expression) to a dirquery rule (category = its dirid). The cloud
 * queries' answers take the same form.
 */
class ResidualEngine {

	static final int SOURCE_LOCAL = 1;
	static final int SOURCE_CLOUD = 2;

	static class ProcessRecord {
		Pattern pattern;
		int categoryId;
	}

	private final Context context;
	private CloudSettingsProvider.Settings settings = new CloudSettingsProvider.Settings();
	private SQLiteOpenHelper helper;
	private volatile String locale;

	ResidualEngine(Context context, CleanCloudConfig config) {
		this.context = context;
	}

	void setConfig(CloudSettingsProvider.Settings settings) {
		if (settings != null) {
			this.settings = settings;
		}
	}

	void setLocale(String locale) {
		this.locale = locale;
	}

	Context getContext() {
		return context;
	}

	List<String> installedPackages() {
		List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
		ArrayList<String> names = new ArrayList<String>(infos.size());
		for (PackageInfo info : infos) {
			names.add(info.packageName);
		}
		return names;
	}

	private synchronized SQLiteDatabase db() {
		if (helper == null) {
			helper = new SQLiteOpenHelper(context, settings.dbName, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("create table if not exists dirquery (dir text primary key, dirid integer,"
							+ " pkgs text, name text, cleantype integer, subdirs text)");
					db.execSQL("create table if not exists dirpattern (pattern text, category integer)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	private static List<String> split(String list) {
		return TextUtils.isEmpty(list) ? new ArrayList<String>() : Arrays.asList(list.split(","));
	}

	/**
	 * Answers a record from one rule row: dir, dirid, pkgs, name, cleantype, subdirs.
	 */
	static void fill(RuleEntry record, String dir, int id, String pkgs, String name, int cleanType,
			String subdirs, int source) {
		QueryParams params = record.params;
		params.scope = 2;
		params.id = id;
		params.sortMode = id;
		params.flags = cleanType;
		params.cleanType = cleanType;
		params.level = cleanType;
		params.excludePaths = new ArrayList<String>(split(pkgs));
		params.packageInfo = params.excludePaths.isEmpty() ? null : params.excludePaths.iterator().next();
		params.nameInfo = new NameInfo();
		params.nameInfo.name = name;
		params.nameInfo.description = dir;
		params.pathInfo = new PathInfo();
		params.pathInfo.name = name;
		params.pathInfo.path = dir;
		params.pathInfo.exists = true;
		record.type = 0;
		record.depth = 1;
		record.source = source;
		record.resultCode = 0;
		ResidualItem item = (ResidualItem) record.extra;
		ArrayList<PathEntry> entries = new ArrayList<PathEntry>();
		for (String sub : split(subdirs)) {
			PathEntry entry = new PathEntry();
			entry.value = item.path + "/" + sub;
			entry.weight = 2;
			entries.add(entry);
		}
		item.entries = entries;
	}

	private static final String[] COLUMNS = {"dir", "dirid", "pkgs", "name", "cleantype", "subdirs"};

	private static void fill(RuleEntry record, Cursor c) {
		fill(record, c.getString(0), c.getInt(1), c.getString(2), c.getString(3), c.getInt(4), c.getString(5),
				SOURCE_LOCAL);
	}

	/**
	 * Answers the records whose folders the local database knows; the others stay unanswered
	 * (scope 0) for the cloud query.
	 */
	boolean submit(Collection<RuleEntry> records) {
		if (records == null) {
			return false;
		}
		SQLiteDatabase db = db();
		for (RuleEntry record : records) {
			ResidualItem item = (ResidualItem) record.extra;
			Cursor c = db.query("dirquery", COLUMNS, "dir = ?", new String[] {item.key}, null, null, null);
			try {
				if (c.moveToFirst()) {
					fill(record, c);
				}
			} finally {
				c.close();
			}
		}
		return true;
	}

	/**
	 * Gives each package scan item the folder rules that name it (status 3), or status 0.
	 */
	boolean submitPkgs(Collection<ScanItem> pkgs) {
		if (pkgs == null) {
			return false;
		}
		SQLiteDatabase db = db();
		for (ScanItem pkg : pkgs) {
			ItemDetails details = new ItemDetails();
			details.rules = new ArrayList<RuleItem>();
			Cursor c = db.query("dirquery", new String[] {"dir", "pkgs", "name"}, "',' || pkgs || ',' like ?",
					new String[] {"%," + pkg.name + ",%"}, null, null, null);
			try {
				while (c.moveToNext()) {
					RuleItem rule = new RuleItem();
					rule.pattern = c.getString(0);
					rule.label = c.getString(2);
					details.rules.add(rule);
				}
			} finally {
				c.close();
			}
			details.status = details.rules.isEmpty() ? 0 : 3;
			pkg.details = details;
		}
		return true;
	}

	/**
	 * Found records without an app name show their first package's name.
	 */
	void prepare(Collection<RuleEntry> records) {
		if (records == null) {
			return;
		}
		for (RuleEntry record : records) {
			NameInfo info = record.params.nameInfo;
			if (info != null && TextUtils.isEmpty(info.name)) {
				info.name = record.params.packageInfo;
			}
		}
	}

	/**
	 * Package items with rules describe themselves by their first rule's app name.
	 */
	void prepareDirs(Collection<ScanItem> pkgs) {
		if (pkgs == null) {
			return;
		}
		for (ScanItem pkg : pkgs) {
			if (pkg.details != null && pkg.details.rules != null && !pkg.details.rules.isEmpty()) {
				pkg.details.description = pkg.details.rules.iterator().next().label;
			}
		}
	}

	ArrayList<ProcessRecord> listProcesses(ProcessListProvider provider) {
		ArrayList<ProcessRecord> records = new ArrayList<ProcessRecord>();
		Cursor c = db().query("dirpattern", new String[] {"pattern", "category"}, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				ProcessRecord record = new ProcessRecord();
				record.pattern = Pattern.compile(c.getString(0), Pattern.CASE_INSENSITIVE);
				record.categoryId = c.getInt(1);
				if (provider.accept(record)) {
					records.add(record);
				}
			}
		} finally {
			c.close();
		}
		return records;
	}

	/**
	 * The rules of the given ids, as query params.
	 */
	ArrayList<QueryParams> queryRules(int[] ids, boolean local) {
		ArrayList<QueryParams> result = new ArrayList<QueryParams>();
		SQLiteDatabase db = db();
		for (int id : ids) {
			Cursor c = db.query("dirquery", COLUMNS, "dirid = ?", new String[] {String.valueOf(id)}, null, null, null);
			try {
				if (c.moveToFirst()) {
					RuleEntry record = ResidualFactory.create(null, c.getString(0), locale);
					fill(record, c);
					result.add(record.params);
				}
			} finally {
				c.close();
			}
		}
		return result;
	}

	RuleEntry[] queryEntries(String key, boolean scanAll, String lang) {
		Cursor c = db().query("dirquery", COLUMNS, "dir = ?", new String[] {key}, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			RuleEntry record = ResidualFactory.create(null, key, lang);
			fill(record, c);
			return new RuleEntry[] {record};
		} finally {
			c.close();
		}
	}

	/**
	 * Closes the database after a quiet spell; it opens again on the next look-up.
	 */
	synchronized boolean clearCache() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
		return true;
	}

	void shutdown() {
		clearCache();
	}
}
