/*
 * Serves several SQLite databases and a cloud data provider behind one authority. Every query,
 * insert, update and delete is offered first to the CloudProvider obtained in onCreate; only when
 * it does not report success does the call fall through to a local database. The first path
 * segment picks the database, opened lazily and kept in a field, and the last segment names the
 * table. Per-Uri holders are cached and record whether writes should notify observers.
 */
package com.alterel.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alterel.boost.powerengine.depsdefaultimpl.dao.CommonDbHelper;
import com.alterel.boost.powerengine.process.clond.ProcCloudCacheDB;
import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CloudProvider;
import com.alterel.function.abnormal.cpu.data.CpuOptionHistoryCache;
import com.alterel.function.abnormal.freqstart.db.AutoStartRulesStorage;
import com.alterel.function.boost.db.BoostDbConfig;
import com.alterel.util.DebugLog;
import com.ixvatra.security.SecurityHelper;
import com.ixvatra.security.core.MoSecurityApplication;

import common.collection.LruMap;
import common.product.ProductInfo;

import java.util.List;
import java.util.Map;

public class DatebaseProvider extends ContentProvider {
	
	/**
	 * The flavor suffix keeps each build flavor's authority distinct.
	 */
	private static final String authority = "com.alterel.provider.database" + ProductInfo.getFlavorSuffix();
	
	/**
	 * These four Uris name the databases that getDatabaseHolder recognises by first path segment.
	 */
	public static final String commonUri = "content://" + authority + "/common";
	public static final String autostartUri = "content://"+ authority + "/autostart";
	public static final String cpuOptCacheUri = "content://" +authority+"/cpuoptcache";
	public static final String powerCloudUri = "content://" +authority+"/powercloud";

	/**
	 * Keyed by the full Uri, so each distinct table Uri gets its own holder even when it shares a
	 * database.
	 */
	private Map<Uri, DatabaseHolder> holderCache = new LruMap<Uri, DatabaseHolder>();

	/**
	 * Each field is filled on first use and reused for every later Uri that maps to the same
	 * database.
	 */
	private SQLiteDatabase commonDb = null;
	private SQLiteDatabase autostartDb = null;
	private CloudProvider cleanCloud = null;
	private SQLiteDatabase cpuOptCacheDb = null;
	private SQLiteDatabase powerCloudDb = null;

	private String getTableName(Uri uri) {
		return uri.getLastPathSegment();
	}

	/**
	 * Returns a cached holder, or opens the database named by the first path segment, wraps it and
	 * caches it; an empty path or unknown segment throws a RuntimeException.
	 */
	private synchronized DatabaseHolder getDatabaseHolder(Uri uri) {
		synchronized (holderCache) {

			if (holderCache.containsKey(uri)) {
				return holderCache.get(uri);
			}

            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments.size() < 1) {
                throw new RuntimeException("uri error " + uri);
            }
			if (pathSegments.get(0).equals("common")) {
				if (commonDb == null) {
					commonDb = CommonDbHelper.openDatabase(getContext(), BoostDbConfig.getCommonDbConfig());
				}
				// Writes to common and powercloud do not notify observers, while autostart and
				// cpuoptcache do.
				DatabaseHolder holder = new DatabaseHolder(commonDb, false);
				holderCache.put(uri, holder);
				return holder;
			} else if (pathSegments.get(0).equals("autostart")) {
				if (autostartDb == null) {
					autostartDb = AutoStartRulesStorage.getInstance().getDatabase();
				}
				DatabaseHolder holder = new DatabaseHolder(autostartDb, true);
				holderCache.put(uri, holder);
				return holder;
			} else if (pathSegments.get(0).equals("cpuoptcache")) {
				if (cpuOptCacheDb == null) {
					cpuOptCacheDb = CpuOptionHistoryCache.getInstance().getWritableDb();
				}
				DatabaseHolder holder = new DatabaseHolder(cpuOptCacheDb, true);
				holderCache.put(uri, holder);
				return holder;
			}else if (pathSegments.get(0).equals("powercloud")) {
				if (powerCloudDb == null) {
					// This database is opened with the application context taken from the
					// application singleton, not from getContext().
					powerCloudDb = ProcCloudCacheDB.getInstance(MoSecurityApplication.getInstance().getApplicationContext(), powerCloudUri).openDatabase();
				}
				DatabaseHolder holder = new DatabaseHolder(powerCloudDb, false);
				holderCache.put(uri, holder);
				return holder;
			} else {
				DebugLog.logError("uri segments:" + pathSegments);
				throw new RuntimeException("uri error " + uri);
			}
		}
	}

	@Override
	public boolean onCreate() {
		// appCtx falls back to the raw context when no application context exists, whereas
		// CleanCloud.init receives the application context even if it is null.
		Context context = getContext();
		Context applicationContext = context != null ? context.getApplicationContext() : null;
		Context appCtx = applicationContext != null ? applicationContext : context;
		// Runs in the order init, session, provider lookup before any request reaches the cloud
		// provider.
		CleanCloud.init(applicationContext);

		CleanCloud.setSession(SecurityHelper.getSession());
		cleanCloud = CleanCloud.getProvider(appCtx);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The clean cloud provider gets the first chance to handle the request
		if (cleanCloud != null) {
			// Only a non-null result flagged as successful ends the call; anything else falls
			// through to the local databases.
			CloudProvider.QueryResult rst = cleanCloud.query(uri, projection, selection, selectionArgs, sortOrder);
			if (rst != null && rst.success) {
				return rst.cursor;
			}
		}
		
		// Throws for unknown Uris, and checkDatabase throws if the database could not be opened.
		DatabaseHolder holder = getDatabaseHolder(uri);
		checkDatabase(holder);
		
		String tableName = getTableName(uri);
		return holder.database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		if (cleanCloud != null) {
			CloudProvider.TypeResult rst = cleanCloud.getType(uri);
			if (rst != null && rst.success) {
				return rst.type;
			}
		}

		// Local database Uris have no MIME type.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (cleanCloud != null) {
			CloudProvider.InsertResult rst = cleanCloud.insert(uri, values);
			if (rst != null && rst.success) {
				return rst.uri;
			}
		}

		
		DatabaseHolder holder = getDatabaseHolder(uri);
		checkDatabase(holder);
		
		String tableName = getTableName(uri);
		long rowId = holder.database.insert(tableName, null, values);
		// SQLite returns -1 on failure, which yields null; on success the request Uri itself is
		// returned, not a row-specific Uri.
		if (rowId > 0) {
			if (holder.notifyOnChange)
				notifyUriChanged(uri);
			return uri;
		}
		return null;
	}

	private void notifyUriChanged(Uri uri) {
		Context context = getContext();
		if (context != null) {
			ContentResolver cr = context.getContentResolver();
			if (cr != null) {
				cr.notifyChange(uri, null);
			}
		}	
	}

	/**
	 * Turns a missing holder or an unopened database into a RuntimeException so no call runs
	 * against null.
	 */
	private void checkDatabase(DatabaseHolder hoder) {
		if (hoder == null || hoder.database == null) {
			throw new RuntimeException("database open failed");
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (cleanCloud != null) {
			CloudProvider.DeleteResult rst = cleanCloud.delete(uri, selection, selectionArgs);
			if (rst != null && rst.success) {
				return rst.deletedCount;
			}
		}
		
		
		DatabaseHolder holder = getDatabaseHolder(uri);
		checkDatabase(holder);
		
		String tableName = getTableName(uri);
		int deletedCount = holder.database.delete(tableName, selection, selectionArgs);
		// Observers are told only when rows were actually removed and the holder asks for
		// notification.
		if (deletedCount > 0) {
			if (holder.notifyOnChange)
				notifyUriChanged(uri);
		}
		return deletedCount;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (cleanCloud != null) {
			CloudProvider.UpdateResult rst = cleanCloud.update(uri, values, selection, selectionArgs);
			if (rst != null && rst.success) {
				return rst.updatedCount;
			}
		}
		
		DatabaseHolder holder = getDatabaseHolder(uri);
		checkDatabase(holder);
		
		String tableName = getTableName(uri);
		int updatedCount = holder.database.update(tableName, values, selection, selectionArgs);
		if (updatedCount > 0) {
			if (holder.notifyOnChange)
				notifyUriChanged(uri);
		}
		return updatedCount;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		if (cleanCloud != null) {
			CloudProvider.BulkInsertResult rst = cleanCloud.bulkInsert(uri, values);
			if (rst != null && rst.success) {
				return rst.insertedCount;
			}
		}
		// The platform default calls insert once per value, so each row is again offered to the
		// cloud provider before the local database.
		return super.bulkInsert(uri, values);
	}

	/**
	 * Pairs an open database with the rule for whether successful writes call notifyUriChanged.
	 */
	private class DatabaseHolder {
		public SQLiteDatabase database;
		public boolean notifyOnChange;

		public DatabaseHolder(SQLiteDatabase database, boolean notifyOnChange) {
			this.database = database;
			this.notifyOnChange = notifyOnChange;
		}
		
	}

}
