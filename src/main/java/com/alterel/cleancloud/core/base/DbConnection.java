package com.alterel.cleancloud.core.base;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An open clean cloud database: its helper's database, with the helper's reference count.
 */
public class DbConnection {

	private final DatabaseProvider provider;
	private SQLiteDatabase opened;

	DbConnection(DatabaseProvider provider) {
		this.provider = provider;
	}

	/**
	 * A helper opens (and creates) its database for writing; openExistingDatabase only opens an
	 * existing file.
	 */
	public SQLiteDatabase getWritableDatabase() {
		opened = provider instanceof SQLiteOpenHelper ? ((SQLiteOpenHelper) provider).getWritableDatabase()
				: provider.openExistingDatabase();
		return opened;
	}

	public SQLiteDatabase getReadableDatabase() {
		opened = provider.getReadableDatabase();
		return opened;
	}

	/**
	 * The database this connection opened, else the one its helper holds.
	 */
	public SQLiteDatabase getDatabase() {
		return opened != null && opened.isOpen() ? opened : provider.getSecondaryDatabase();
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
