package com.alterel.cleancloud.core.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.base.SQLiteOpenHelperHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The local cache of the cloud's SD-card cache answers: per package (pkgquery), per path rule
 * (pathquery) and the rules' localized names (langquery), as CacheWriter fills them.
 */
public class KCacheQueryDbOpenHelper extends CleanCloudDbOpenHelper {

	static SQLiteOpenHelperHolder<KCacheQueryDbOpenHelper> holder = new SQLiteOpenHelperHolder<KCacheQueryDbOpenHelper>(KCacheQueryDbOpenHelper.class);

	private final Context context;

	public KCacheQueryDbOpenHelper(Context context, String dbPath) {
		super(context, dbPath, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists pkgquery (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkgid INTEGER, pkg TEXT, time LONG DEFAULT (0), dirs TEXT, sysflag INTEGER, src INTEGER, is_integrity INTEGER)");
		db.execSQL("CREATE TABLE if not exists pathquery (_id INTEGER PRIMARY KEY AUTOINCREMENT, pathid TEXT, path TEXT, pathtype INTEGER, cleantype INTEGER, cleantime INTEGER, cleanop INTEGER, contenttype INTEGER, cmtype INTEGER, privacytype INTEGER, isneedcheck INTEGER, test INTEGER, src INTEGER, time LONG DEFAULT (0))");
		db.execSQL("CREATE TABLE if not exists langquery (_id INTEGER PRIMARY KEY AUTOINCREMENT, pathid TEXT, lang TEXT, time LONG DEFAULT (0), name TEXT, desc TEXT, src INTEGER)");
		createIfNeeded(db);
		seed(db);
	}

	/**
	 * Fills a new cache with the rules that ship with the app (asset cleancloud/cache_rules.txt;
	 * tab-separated lines: package, path id, path under the storage root, path type, clean type,
	 * cm type, name).
	 */
	private void seed(SQLiteDatabase db) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open("cleancloud/cache_rules.txt"), "UTF-8"));
			for (String line; (line = reader.readLine()) != null; ) {
				String[] f = line.split("\t");
				if (line.startsWith("#") || f.length < 7) {
					continue;
				}
				db.execSQL("INSERT INTO pathquery (pathid, path, pathtype, cleantype, cleantime, cleanop, contenttype, cmtype,"
						+ " privacytype, isneedcheck, test, src) VALUES (?, ?, ?, ?, 0, 0, 0, ?, 0, 0, 0, 1)",
						new Object[] {f[1], f[2], f[3], f[4], f[5]});
				db.execSQL("INSERT INTO langquery (pathid, lang, name, src) VALUES (?, 'en', ?, 1)", new Object[] {f[1], f[6]});
				db.execSQL("INSERT OR IGNORE INTO pkgquery (pkg, dirs, sysflag, src) VALUES (?, '', 0, 1)", new Object[] {f[0]});
				db.execSQL("UPDATE pkgquery SET dirs = CASE dirs WHEN '' THEN ? ELSE dirs || ',' || ? END WHERE pkg = ?",
						new Object[] {f[1], f[1], f[0]});
			}
		} catch (IOException e) {
			// no shipped rules
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	protected void onCreateTables(SQLiteDatabase db) {
		db.execSQL("CREATE UNIQUE INDEX if not exists pkgqueryIndex on pkgquery(pkg)");
	}

	public static boolean isAvailable(Context context) {
		return holder.initialize(context.getApplicationContext());
	}

	public static KCacheQueryDbOpenHelper getInstance(String path) {
		return holder.getHelper(path);
	}
}
