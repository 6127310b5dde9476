/*
 * Declares what a database holder exposes: open and close, several ways of handing out an
 * SQLiteDatabase, an addReference hook, transactions and a version number.
 */
package com.alterel.cleancloud.core.base;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseProvider {

	public void open();
	public void close();

	public SQLiteDatabase getReadableDatabase();
	public SQLiteDatabase getSecondaryDatabase();
	public SQLiteDatabase openExistingDatabase();
	public SQLiteDatabase acquireDatabase();
	public void addReference();
	public void beginTransaction();
	public int getVersion();
}
