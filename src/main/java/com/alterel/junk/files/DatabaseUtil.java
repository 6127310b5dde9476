package com.alterel.junk.files;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DatabaseUtil {

	/**
	 * Drops every user table of the database, so that its helper can create the schema afresh.
	 */
	public static void dropAllTables(SQLiteDatabase db) {
		ArrayList<String> tables = new ArrayList<String>();
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
		try {
			while (c.moveToNext()) {
				tables.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		for (String table : tables) {
			db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
		}
	}
}
