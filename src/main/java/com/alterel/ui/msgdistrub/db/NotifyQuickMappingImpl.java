/*
 * Keeps key, value and type string triples in the table notify_quickmapping and reads one back as
 * a QuickMapping. Because onCreateTable uses IF NOT EXISTS, onUpgradeTable can call it again to
 * add the table to databases from version 156 or earlier.
 */
package com.alterel.ui.msgdistrub.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.boost.powerengine.depsdefaultimpl.dao.BaseDao;
import com.alterel.ncmanager.core.store.NotifyMarker;

import java.util.ArrayList;
import java.util.List;

public class NotifyQuickMappingImpl extends BaseDao implements NotifyMarker{

	public NotifyQuickMappingImpl(Context context) {
        super(context, "notify_quickmapping");
    }

	/**
	 * Always moves the cursor to its first row and reads that row. A null or empty cursor gives
	 * null, and any column missing from the projection keeps its "-1" default.
	 */
	protected QuickMapping readMapping(Cursor c) {
		if (null == c || c.getCount() <= 0)
			return null;

		QuickMapping pref_value = new QuickMapping();
		if (c.moveToFirst()) {
			int idx = c.getColumnIndex("nkey");
			if (idx > -1) {
				pref_value.key = c.getString(idx);
			}
			idx = c.getColumnIndex("nvalue");
			if (idx > -1) {
				pref_value.value = c.getString(idx);
			}
			idx = c.getColumnIndex("ntype");
			if (idx > -1) {
				pref_value.type = c.getString(idx);
			}
		}
		return pref_value;
	}

	/**
	 * 根据表字段组织SQL建表语句.
	 * 
	 */
	@Override
	public void onCreateTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append("notify_quickmapping");
        sb.append("(");
        sb.append("nkey TEXT PRIMARY KEY,");
        sb.append("nvalue TEXT,");
        sb.append("ntype TEXT");
        sb.append(")");
        db.execSQL(sb.toString());
	}
	
	@Override
	public void onUpgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// For example, an upgrade from version 150 creates the table, while one from version 157
		// leaves the schema as it is.
		if (oldVersion <= 156) {
			onCreateTable(db);
		}
	}

	@Override
	protected Object parseRow(Cursor c) {
		return readMapping(c);
	}

	@Override
	protected List<QuickMapping> queryList(String tableName, String orderBy, String... columns) {
		return null;
	}
	
	public static class QuickMapping {
		public String key = "-1";
		public String value = "-1";
		public String type = "-1";
	}

}
