package com.alterel.cleancloud.core.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.base.SQLiteOpenHelperHolder;

/**
 * The local cache of the cloud's SD-card cache answers: per package (pkgquery), per path rule
 * (pathquery) and the rules' localized names (langquery), as CacheWriter fills them.
 */
public class KCacheQueryDbOpenHelper extends CleanCloudDbOpenHelper {

	static SQLiteOpenHelperHolder<KCacheQueryDbOpenHelper> holder = new SQLiteOpenHelperHolder<KCacheQueryDbOpenHelper>(KCacheQueryDbOpenHelper.class);

	public KCacheQueryDbOpenHelper(Context context, String dbPath) {
		super(context, dbPath, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists pkgquery (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkgid INTEGER, pkg TEXT, time LONG DEFAULT (0), dirs TEXT, sysflag INTEGER, src INTEGER, is_integrity INTEGER)");
		db.execSQL("CREATE TABLE if not exists pathquery (_id INTEGER PRIMARY KEY AUTOINCREMENT, pathid TEXT, path TEXT, pathtype INTEGER, cleantype INTEGER, cleantime INTEGER, cleanop INTEGER, contenttype INTEGER, cmtype INTEGER, privacytype INTEGER, isneedcheck INTEGER, test INTEGER, src INTEGER, time LONG DEFAULT (0))");
		db.execSQL("CREATE TABLE if not exists langquery (_id INTEGER PRIMARY KEY AUTOINCREMENT, pathid TEXT, lang TEXT, time LONG DEFAULT (0), name TEXT, desc TEXT, src INTEGER)");
		createIfNeeded(db);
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
