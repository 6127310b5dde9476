package com.alterel.cleancloud.core.base;

import android.database.sqlite.SQLiteDatabase;

/**
 * An open clean cloud database: its helper's database, with the helper's reference count.
 */
public class DbConnection {

	private final DatabaseProvider provider;

	DbConnection(DatabaseProvider provider) {
		this.provider = provider;
	}

	public SQLiteDatabase getWritableDatabase() {
		return provider.getWritableDatabase2();
	}

	public SQLiteDatabase getReadableDatabase() {
		return provider.getReadableDatabase();
	}

	public SQLiteDatabase getDatabase() {
		return provider.getSecondaryDatabase();
	}

	public void acquireReference() {
		provider.addReference();
	}

	/**
	 * CleanCloudDbOpenHelper.beginTransaction gives a reference back to its holder.
	 */
	public void releaseReference() {
		provider.beginTransaction();
	}

	public void close() {
		provider.close();
	}
}
