/*
 * Provides one writable SQLite database, autostart_rules.db, with the t_disabled_rules table.
 * getInstance creates the singleton under a lock, and its constructor builds the open helper only
 * in the service process, so elsewhere dbHelper stays null. getDatabase opens the database on
 * first use, deletes and recreates the file once if opening fails, and reuses the cached handle
 * afterwards.
 */
package com.alterel.function.abnormal.freqstart.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alterel.utilext.ContentProviderHelper;
import com.ixvatra.security.runtime.FeatureFlags;
import com.ixvatra.security.core.MoSecurityApplication;

public class AutoStartRulesStorage {
	
	private static AutoStartRulesStorage instance = null;
	
	private ContentProviderHelper utilHelper = null;
	
	private SQLiteOpenHelper dbHelper = null;
	
	public static synchronized AutoStartRulesStorage getInstance() {
		if (instance == null) {
			instance = new AutoStartRulesStorage();
		}
		return instance;
	}
	
	private AutoStartRulesStorage() {
		initDatabase();
	}
	
	/**
	 * The constructor ignores the returned flag. A failed helper construction leaves dbHelper
	 * null, and getDatabase then returns null.
	 */
	private boolean initDatabase() {
		if (FeatureFlags.isServiceProcess()) {
			try {
				Context context = MoSecurityApplication.getInstance().getApplicationContext();
				dbHelper = new DatabaseHelper(context);
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Synchronized, so concurrent callers cannot both run the open-and-cache path in the helper.
	 * It returns null whenever the helper was never built, including outside the service process.
	 */
	public synchronized SQLiteDatabase getDatabase() {
		FeatureFlags.checkServiceProcess();
		if (dbHelper == null) {
			return null;
		}
		return dbHelper.getWritableDatabase();
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		
		private Context context = null;
		private SQLiteDatabase database = null;
		
		/**
		 * Build DatabaseHelper object.
		 * @param context Context of source.
		 */
		public DatabaseHelper(Context context) {
			// Version 3: a new file triggers onCreate, while a stored version below 3 triggers
			// onUpgrade.
			super(context, "autostart_rules.db", null, 3);
			this.context = context;
		}

		/**
		 * Gets an writable database.
		 * @return An writable database.
		 */
		@Override
		public SQLiteDatabase getWritableDatabase() {
			// Opens once and caches the handle. The fallback deletes the file and loses every
			// stored rule. If both attempts fail it returns null, and the next call tries again.
			if (context != null && database == null) {
				try {
					try {
						database = super.getWritableDatabase();
					} catch (SQLException e) {
						// Opening failed: drop the database file and try once more
						try {
							context.deleteDatabase("autostart_rules.db");
							database = super.getWritableDatabase();
						} catch (SQLException e2) {
							database = null;
						}
					}
				} catch (Exception e) {
					database = null;
				}
			}
			return database;
		}
		
		/**
		 * Called when the autostartRules database is created for the first time.
		 * @param db The database.
		 */
		public void onCreate(SQLiteDatabase db) {
			// The created table already has d_count and f_time, so a fresh database needs no
			// upgrade steps.
			createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The steps add up: from version 1 both columns are added in order, and from version 2
			// only f_time. addColumn swallows errors, so a column that already exists does not
			// stop the upgrade.
			if (oldVersion <= 1) {
				addColumn(db, "t_disabled_rules", "d_count", "INTEGER ");
			}
			if (oldVersion <= 2) {
				addColumn(db, "t_disabled_rules", "f_time", "INTEGER ");
			}
		}
		
		/**
		 * Create DISABLED_RULES table.
		 * @param database
		 */
		private void createTable(SQLiteDatabase database) {
			StringBuilder createDisabledRulesTable = new StringBuilder();
			// Produces: CREATE TABLE IF NOT EXISTS t_disabled_rules(id INTEGER PRIMARY KEY
			// AUTOINCREMENT,package TEXT,action_code TEXT,d_count INTEGER,f_time INTEGER).
			createDisabledRulesTable.append("CREATE TABLE IF NOT EXISTS ").append("t_disabled_rules").append("(")
			.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
			.append("package").append(" TEXT,")
			.append("action_code").append(" TEXT,")
			.append("d_count").append(" ").append("INTEGER").append(",")
			.append("f_time").append(" ").append("INTEGER")
			.append(")");
			database.execSQL(createDisabledRulesTable.toString());
		}
		
		/**
		 * Add column.
		 * @param db The database.
		 * @param tableName Table name.
		 * @param columnName Column name.
		 * @param typeInfo Column type.
		 */
		private boolean addColumn(SQLiteDatabase db, String tableName, String columnName, String typeInfo) {
			// Returns true only if the ALTER statement ran. Any exception is dropped and yields
			// false, and onUpgrade ignores the result.
			StringBuilder addColumn = new StringBuilder();
			addColumn.append("ALTER TABLE ").append(tableName).append(" ADD ").append(columnName).append(" ").append(typeInfo);
			boolean result = false;
			try {
				db.execSQL(addColumn.toString());
				result = true;
			} catch (Exception e) {
			}
			return result;
		}
	}
	
}
