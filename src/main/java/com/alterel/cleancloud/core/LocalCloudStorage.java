package com.alterel.cleancloud.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alterel.cleancloud.CloudStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The offline APK store of the clean cloud. It keeps the packages the user trusts (table trusted of
 * apk_cloud.db, created on first use), keyed by package name. A record query answers "nothing
 * known" (level 0), so the local engine decides; syncing with the cloud needs a server, set
 * through setServerUrl, and is refused without one.
 */
class LocalCloudStorage implements CloudStorage {

	private static final String TABLE = "trusted";

	private final SQLiteOpenHelper helper;
	private volatile String serverUrl = "";

	LocalCloudStorage(Context context) {
		helper = new SQLiteOpenHelper(context, "apk_cloud.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (pkg TEXT PRIMARY KEY)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	@Override
	public boolean isConnected() {
		return !TextUtils.isEmpty(serverUrl);
	}

	@Override
	public void setServerUrl(String val) {
		serverUrl = val == null ? "" : val;
	}

	/**
	 * Takes the key's package out of the trusted set; true when it was there.
	 */
	@Override
	public boolean isBlocked(ItemKey key) {
		return helper.getWritableDatabase().delete(TABLE, "pkg = ?", new String[] {key.pkg}) > 0;
	}

	@Override
	public boolean isLocaleSupported(String lang) {
		return !TextUtils.isEmpty(lang);
	}

	/**
	 * Whether the key's package is trusted.
	 */
	@Override
	public boolean supports(ItemKey key) {
		Cursor c = helper.getReadableDatabase().query(TABLE, new String[] {"pkg"}, "pkg = ?", new String[] {key.pkg}, null, null, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/**
	 * Puts the key's package into the trusted set; true when it was not there yet.
	 */
	@Override
	public boolean needsUpdate(ItemKey key) {
		ContentValues values = new ContentValues();
		values.put("pkg", key.pkg);
		return helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
	}

	@Override
	public List<String> listSyncedKeys() {
		List<String> keys = new ArrayList<String>();
		Cursor c = helper.getReadableDatabase().query(TABLE, new String[] {"pkg"}, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				keys.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return keys;
	}

	@Override
	public boolean syncItems(Collection<ItemKey> keys, SyncListener listener, boolean parallel, boolean lightWeight) {
		return false;
	}

	/**
	 * Offline, the cloud knows nothing of the file: the record says level 0.
	 */
	@Override
	public CloudRecord queryRecord(ItemKey key, boolean lightWeight, long timeoutTM) {
		if (key == null || TextUtils.isEmpty(key.pkg)) {
			return null;
		}
		CloudRecord rec = new CloudRecord();
		rec.key = key;
		rec.valid = true;
		rec.dirty = false;
		rec.info = new ItemInfo();
		rec.info.level = 0;
		return rec;
	}

	@Override
	public void applyCleanEntries(PayloadBuilder builder) {
	}
}
