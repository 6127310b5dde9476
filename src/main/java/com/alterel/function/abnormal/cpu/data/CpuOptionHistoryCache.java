/*
 * Stores the history of CPU optimizations for apps with abnormal CPU use and for apps that start
 * often, in a local SQLite database named cpu_cache.db. saveRecord adds a history row through the
 * content-provider helper, then raises that package's count in the summary table. It does this by
 * reading the count with getOptCount and writing it back with updateSummary. queryRecords,
 * getOptCount and getLastFixTime read back through the same helper. getHistory and record instead
 * read and write the ignore table directly, through the writable database from the shared
 * DatabaseHelper. The class keeps its state in three places: a lazily created singleton, a lazily
 * created provider helper, and the dbHelper, which is created again if it is null.
 */
package com.alterel.function.abnormal.cpu.data;

import java.util.HashMap;
import java.util.Map;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.boost.autostarts.core.FreqStartApp;
import com.alterel.function.watcher.AbnormalCpuApp;
import com.alterel.provider.DatebaseProvider;
import com.alterel.util.AppUtils;
import com.alterel.utilext.ContentProviderHelper;
import com.ixvatra.security.runtime.FeatureFlags;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class CpuOptionHistoryCache {
	private final int dbVersion = 3;
	private SQLiteOpenHelper dbHelper;

	/**
	 * The shared instance, created on the first call to getInstance and reused after that.
	 */
	private static CpuOptionHistoryCache instance = null;
	/**
	 * These table and column names are used both in the CREATE statements in
	 * DatabaseHelper.onCreate and in the queries below, so renaming one changes both the schema
	 * and the lookups.
	 */
	private static String historyTable = "cpu_opt_history";
	private static String summaryTable = "cpu_opt_history_summary";
	private static String summary_totalCountCol = "total_opt_count";
	private static String isUninstalledColumn = "is_uninstalled";
	private static String cpuIgnoreTable = "cpu_ingore";
	private static String freqStartHistoryTable = "freqstart_history";
	private static String firstTimeColumn = "first_time";
	private static String lastTimeColumn = "last_time";
	private static String totalCountColumn = "total_count";
	private static String newCountColumn = "new_count";
	private static String isNewUpdateColumn = "is_new_update";
	private static String appTypeColumn = "app_type";
	private static String envIdColumn = "env_id";
	private static String lastFixTimeColumn = "last_fix_time";
	private static String lastFixTypeColumn = "last_fix_type";


	/**
	 * Created on first use by getProvider; every provider-based read and write goes through it.
	 */
	private ContentProviderHelper provider = null;

	public static CpuOptionHistoryCache getInstance(){
		if(instance == null){
			instance = new CpuOptionHistoryCache();
		}
		
		return instance ;
	}
	
	public CpuOptionHistoryCache(){
		initHelper();
	}

	/**
	 * Returns false when the helper can't be built; dbHelper then stays null, and getWritableDb
	 * tries again later.
	 */
	public boolean initHelper(){
		try{
			dbHelper = DatabaseHelper.getInstance(MoSecurityApplication.getInstance());
			return true;
		}
		catch(Exception e){
			return false;
		}
	}
	
	/**
	 * Chooses the table from the item type: type 1 with an AbnormalCpuApp goes to cpu_opt_history,
	 * and type 2 with a FreqStartApp goes to freqstart_history. Any other pairing returns false.
	 * The result is true when the insert returns a positive row id, whatever updateSummary
	 * returns.
	 */
	public boolean saveRecord(CpuOptionRecord record){
		if(record == null || record.getItem() == null) return false;
		
		ContentProviderHelper provider = getProvider();
		if(provider == null) return false;
		
		Object item = record.getItem();
		if (record.getItemType() == 1 && item instanceof AbnormalCpuApp){
			AbnormalCpuApp app = (AbnormalCpuApp)item;
			if(TextUtils.isEmpty(app.packageName)) return false;
			try
			{
				ContentValues values = new ContentValues();
				values.put("pn", app.packageName);
				values.put("cpu_usage", app.cpuUsage);
				if (!TextUtils.isEmpty(app.versionName)) values.put("version_name", app.versionName);
				values.put("oom", app.oom);
				values.put("pid", app.pid);
				values.put("first_abnormal_time", app.firstAbnormalTime);
				values.put("last_abnormal_time", app.lastAbnormalTime);
				values.put("abnormal_count", app.abnormalCount);
				values.put("last_open_time", app.lastOpenTime);
				// The boolean is stored as 1 or 0.
				values.put("is_total_screen_off", app.totalScreenOff?1:0);
				values.put("last_opt_type", record.getOptType());
				// The stored time is the time of saving, not record.getOptTime(), so queryRecords
				// later reports this save time as optTime.
				values.put("last_opt_time", System.currentTimeMillis());
				long insertId = provider.insert(historyTable, null, values);
				if(insertId <= 0) return false;
				else{
					//update summary;
					updateSummary(app.packageName, getOptCount(app.packageName) + 1, System.currentTimeMillis());
					return true;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}

		}else if(record.getItemType() == 2 && item instanceof FreqStartApp){
			FreqStartApp app = (FreqStartApp)item;
			if(TextUtils.isEmpty(app.pkgName)) return false;

			try
			{
				ContentValues values = new ContentValues();
				values.put("pn", app.pkgName);
				values.put(firstTimeColumn, app.firstTime);
				values.put(lastTimeColumn, app.lastTime);
				values.put(totalCountColumn, app.totalCount);
				values.put(newCountColumn, app.newCount);
				// These flags use 2 for true and 1 for false, unlike the 1/0 used for
				// is_total_screen_off.
				values.put(isNewUpdateColumn, app.newUpdate?2:1);
				values.put(appTypeColumn, (app.isUserApp)?2:1);
				// A negative environment id is stored as 0; for example, -1 is stored as 0.
				values.put(envIdColumn, app.envId<0?0:app.envId);
				values.put(lastFixTimeColumn, System.currentTimeMillis());
				values.put(lastFixTypeColumn, record.getOptType());
				long insertId = provider.insert(freqStartHistoryTable, null, values);
				if(insertId <= 0) return false;
				else{
					//update summary;
					updateSummary(app.pkgName, getOptCount(app.pkgName) + 1, System.currentTimeMillis());
					return true;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}

		return false;
	}
	
	/**
	 * Returns total_opt_count from the first matching summary row. It returns 0 for an empty name,
	 * a missing provider, no matching row, or any exception.
	 */
	public int getOptCount(String pkgName){
		if(TextUtils.isEmpty(pkgName)) return 0;
		try{
			ContentProviderHelper provider = getProvider();
			if(provider == null) return 0;

			String[] projection = {
					summary_totalCountCol
			};
			Cursor cursor = provider.queryOrdered(summaryTable, projection, "pn = ?", new String[]{pkgName}, null, null, null);
			if (null != cursor) {
				try {
					if (cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							return cursor.getInt(0);
						}
					}
				} catch (Exception e) {
					System.out.println(e.getLocalizedMessage());
				} finally {
					cursor.close();
					cursor = null;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Reads only cpu_opt_history, so every record it builds has item type 1 and an AbnormalCpuApp
	 * item. When count is 0 or less, every row is returned. It returns null if there is no
	 * provider, and an empty list when no rows match or the query fails.
	 */
	public List<CpuOptionRecord> queryRecords(String pkgName, int count){
		List<CpuOptionRecord> list = new ArrayList<CpuOptionRecord>();
		try{
			ContentProviderHelper provider = getProvider();
			if(provider == null) return null;
			
			Cursor cursor = null;
			// With no package name, all rows are read with no ordering given; with a package name,
			// the newest last_opt_time comes first.
			if(TextUtils.isEmpty(pkgName)){
				cursor = provider.queryOrdered(historyTable, null, null, null, null, null, null);
			}else{
				cursor = provider.queryOrdered(historyTable, null, "pn = ?", new String[]{pkgName}, null, null, "last_opt_time desc");
			}
			
			if (null != cursor) {
				try {
					if (cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							do{
								// The cap is checked before each row is built. With count 3, the
								// loop breaks on the fourth row, once the list holds 3 records.
								if(count > 0){
									if(list.size() == count) break;
								}
								CpuOptionRecord record = new CpuOptionRecord();
								AbnormalCpuApp item = new AbnormalCpuApp();

								String pnName = cursor.getString(cursor.getColumnIndex("pn"));
								int cpuUsage = cursor.getInt(cursor.getColumnIndex("cpu_usage"));
								String versionName = cursor.getString(cursor.getColumnIndex("version_name"));
								int oom = cursor.getInt(cursor.getColumnIndex("oom"));
								int pid = cursor.getInt(cursor.getColumnIndex("pid"));
								int abnormalCount = cursor.getInt(cursor.getColumnIndex("abnormal_count"));
								long firstAbnormalTime = cursor.getLong(cursor.getColumnIndex("first_abnormal_time"));
								long lastAbnormalTime = cursor.getLong(cursor.getColumnIndex("last_abnormal_time"));
								long lastOpenTime = cursor.getLong(cursor.getColumnIndex("last_open_time"));
								long lastRecordOptTime = cursor.getLong(cursor.getColumnIndex("last_opt_time"));
								int optType = cursor.getInt(cursor.getColumnIndex("last_opt_type"));
								
								item.packageName = pnName;
								item.cpuUsage = cpuUsage;
								// version_name may be absent because saveRecord skips empty names;
								// in that case the item keeps its default.
								if (!TextUtils.isEmpty(versionName)) item.versionName = versionName;
								item.oom = oom;
								item.pid = pid;
								item.abnormalCount = abnormalCount;
								item.firstAbnormalTime = firstAbnormalTime;
								item.lastAbnormalTime = lastAbnormalTime;
								item.lastOpenTime = lastOpenTime;
								
								record.setOptTime(lastRecordOptTime);
								record.setOptType(optType);
								record.setItemType(1);
								record.setItem(item);
								list.add(record);
							}while (cursor.moveToNext());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
					cursor = null;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * Works as an upsert keyed on pn: it tries an update first and inserts only when no row
	 * changed. Each call also sets is_uninstalled back to 0.
	 */
	private boolean updateSummary(String pkgName, int count, long lastOptTime){
		if(TextUtils.isEmpty(pkgName)) return false;
		ContentProviderHelper provider = getProvider();
		if(provider == null) return false;
		
		long ret = -1;
		try{
			ContentValues values = new ContentValues();
			values.put(summary_totalCountCol, count);
			values.put("last_opt_time", lastOptTime);
			values.put(isUninstalledColumn, 0);
			String appName = AppUtils.getAppName(pkgName);
			// On the update path, app_name is written only when a name resolves and differs from
			// the package name.
			if(!TextUtils.isEmpty(appName) && !appName.equals(pkgName)){
				values.put("app_name", appName);
			}
			ret = provider.update(summaryTable, values, "pn = ?", new String []{pkgName} );
			if(ret <= 0){
				values.put("pn", pkgName);
				// On the insert path, app_name is always put, even when it is empty or equal to
				// the package name.
				values.put("app_name", appName);
				ret = provider.insert(summaryTable, null, values);
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}

		// True when the update changed at least one row or the insert returned a positive id.
		return ret > 0;
	}

	/**
	 * Returns the newest last_fix_time for the package from freqstart_history: rows are sorted in
	 * descending order and the first row is taken. It returns -1 when there is no row, no
	 * provider, or an error.
	 */
	public long getLastFixTime(String pkgName){
		long result = -1;

		try {
			ContentProviderHelper provider = getProvider();
			if(provider == null) return result;

			String[] projection = {""  + lastFixTimeColumn };
			Cursor cursor = provider.queryOrdered(freqStartHistoryTable, projection,  "pn = ?",
					new String[]{"" + pkgName}, null, null, lastFixTimeColumn + " desc");

			if (null != cursor) {
				try {
					if (cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							return cursor.getLong(0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
					cursor = null;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * When each CPU app was last handled, by package name, from the ignore table.
	 */
	public Map<String, Long> getHistory(){
		// Uses the database directly rather than the provider. If several rows share a package
		// name, the later cursor row overwrites the earlier entry. If an error occurs partway
		// through, the entries read so far are still returned.
		Map<String, Long> history = new HashMap<String, Long>();
		SQLiteDatabase db = getWritableDb();
		if(db == null) return history;
		Cursor cursor = null;
		try{
			cursor = db.query(cpuIgnoreTable, new String[]{"pn", "last_opt_time"}, null, null, null, null, null);
			while(cursor.moveToNext()){
				history.put(cursor.getString(0), cursor.getLong(1));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null) cursor.close();
		}
		return history;
	}

	/**
	 * Records that the CPU app was handled now.
	 */
	public void record(String pkgName){
		// Exceptions from update or insert are not caught here and reach the caller.
		SQLiteDatabase db = getWritableDb();
		if(db == null || TextUtils.isEmpty(pkgName)) return;
		ContentValues values = new ContentValues();
		values.put("pn", pkgName);
		values.put("last_opt_time", System.currentTimeMillis());
		values.put("type", 1);
		// An update that matches no row returns 0, and only then is a new row inserted, so a
		// package keeps one row unless one is inserted some other way.
		if(db.update(cpuIgnoreTable, values, "pn=?", new String[]{pkgName}) == 0){
			db.insert(cpuIgnoreTable, null, values);
		}
	}

	/**
	 * FeatureFlags.check() runs before any database access. Per SQLiteOpenHelper,
	 * getWritableDatabase opens the file and runs onCreate or onUpgrade on first use. This method
	 * returns null only when the helper can't be created.
	 */
	public SQLiteDatabase getWritableDb(){
		FeatureFlags.check();
		if(dbHelper == null){
			try{
				dbHelper = DatabaseHelper.getInstance(MoSecurityApplication.getInstance());
			}catch(Exception e){
				return null;
			}
		}

		return dbHelper.getWritableDatabase();
	}

	/**
	 * A single helper for cpu_cache.db at schema version 4, handed out by a synchronized
	 * getInstance so that concurrent callers share one instance.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		private static DatabaseHelper instance;
		private static final String DBNAME = "cpu_cache.db";
		private static final int DBVERSION = 4;

		public static synchronized DatabaseHelper getInstance(Context context)
		{
			if (instance == null) {
				instance = new DatabaseHelper(context);
			}

			return instance;}

		public DatabaseHelper(Context context)
		{
			super(context, DBNAME, null, DBVERSION);
		}

		/**
		 * Every statement uses IF NOT EXISTS, so onUpgrade can call this again without failing on
		 * tables that already exist.
		 */
		public void onCreate(SQLiteDatabase db)
		{
			String historySql = "CREATE TABLE IF NOT EXISTS " + historyTable +"(" +
					"_id integer primary key autoincrement," +
					"pn TEXT," +
					"version_name TEXT," +
					"cpu_usage INTEGER," +
					"oom INTEGER," +
					"pid INTEGER," +
					"first_abnormal_time LONG," +
					"last_abnormal_time LONG," +
					"abnormal_count INTEGER," +
					"last_open_time LONG," +
					"is_total_screen_off INTEGER," +
					"last_opt_type INTEGER DEFAULT 0," +
					"last_opt_time LONG );";
			db.execSQL(historySql);
			
			String summarySql = "CREATE TABLE IF NOT EXISTS " + summaryTable +"(" +
					"_id integer primary key autoincrement," +
					"pn TEXT," +
					"app_name TEXT," +
					summary_totalCountCol +" INTEGER," +
					"last_opt_time LONG," +
					isUninstalledColumn + " INTEGER DEFAULT 0 );";
			db.execSQL(summarySql);

			String ccIgnoreSql = "CREATE TABLE IF NOT EXISTS " + cpuIgnoreTable + "(" +
					"_id integer primary key autoincrement," +
					"pn TEXT," +
					"last_opt_time LONG," +
					"type INTEGER" + ");";
			db.execSQL(ccIgnoreSql);

			String freqStartSql = "CREATE TABLE IF NOT EXISTS " + freqStartHistoryTable +"(" +
					"_id integer primary key autoincrement," +
					"pn TEXT," +
					firstTimeColumn + " LONG," +
					lastTimeColumn + " LONG," +
					totalCountColumn + " INTEGER," +
					newCountColumn + " INTEGER," +
					isNewUpdateColumn + " INTEGER," +
					appTypeColumn + " INTEGER ," +
					envIdColumn + " INTEGER ," +
					lastFixTimeColumn + " LONG," +
					lastFixTypeColumn + " INTEGER DEFAULT 0" +
					");";
			db.execSQL(freqStartSql);
		}

		/**
		 * Only freqstart_history is dropped and rebuilt, so its rows are lost on upgrade. The
		 * other three tables and their data stay as they are, because onCreate skips tables that
		 * already exist.
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int nowVersion)
		{
			db.execSQL("DROP TABLE IF EXISTS " + freqStartHistoryTable);
			onCreate(db);
		}
	}

	/**
	 * Synchronized so that concurrent first calls build the helper only once; it is bound to
	 * DatebaseProvider.cpuOptCacheUri.
	 */
	public synchronized ContentProviderHelper getProvider(){
		if(provider == null){
			provider = new ContentProviderHelper(MoSecurityApplication.getInstance(), Uri.parse(DatebaseProvider.cpuOptCacheUri));
		}

		return provider;
	}
}
