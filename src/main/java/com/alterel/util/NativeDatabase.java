package com.alterel.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

/**
 * A read-only rule database file (the local path list, the ignore list), opened by path and read
 * with plain SELECTs. SQLite failures reach the caller wrapped in a RuntimeException whose cause is
 * the SQLiteException.
 */
public class NativeDatabase {

	private SQLiteDatabase db;

	/**
	 * 0 when the file exists and opens, -1 otherwise.
	 */
	public int open(String path) {
		if (path == null || !new File(path).isFile()) {
			return -1;
		}
		try {
			db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
			return 0;
		} catch (SQLiteException e) {
			return -1;
		}
	}

	public QueryResult query(String sql) {
		if (db == null) {
			return null;
		}
		try {
			return new QueryResult(db.rawQuery(sql, null));
		} catch (SQLiteException e) {
			throw new RuntimeException(e);
		}
	}

	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * Rows of a query; the moves answer 1 when they reach a row and 0 otherwise.
	 */
	public static class QueryResult {

		private final Cursor cursor;

		QueryResult(Cursor cursor) {
			this.cursor = cursor;
		}

		public int moveToFirst() {
			return cursor.moveToFirst() ? 1 : 0;
		}

		public int moveToNext() {
			return cursor.moveToNext() ? 1 : 0;
		}

		public int getInt(int column) {
			return cursor.getInt(column);
		}

		public String getString(int column) {
			return cursor.getString(column);
		}

		public void close() {
			cursor.close();
		}
	}
}
