/*
 * Stores notification snapshots in the SQLite table notify_datastub and reads them back as
 * CMNotifyBean objects. onCreateTable builds the schema, readBean turns a cursor row into a bean
 * by looking up each column by name, and queryList fetches rows through the content provider at
 * DatebaseProvider.commonUri and passes the cursor to listFromCursor. The time column is TEXT in
 * this table and is parsed into a long on read.
 */
package com.alterel.ui.msgdistrub.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.base.crash.CrashReporter;
import com.alterel.boost.powerengine.depsdefaultimpl.dao.BaseDao;
import com.alterel.entity.CMNotifyBean;
import com.alterel.provider.DatebaseProvider;
import com.alterel.utilext.ContentProviderHelper;

import java.util.ArrayList;
import java.util.List;

public class NotifyDataStubImpl extends BaseDao{

	public NotifyDataStubImpl(Context context) {
        super(context, "notify_datastub");
    }

	@Override
	public void onCreateTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
        // This is a plain CREATE TABLE without IF NOT EXISTS, so running it on a database that
        // already has the table throws SQLiteException.
        sb.append("CREATE TABLE ").append("notify_datastub");
        sb.append("(");
        sb.append("key TEXT PRIMARY KEY,");
        sb.append("pkg TEXT,");
        sb.append("tag TEXT,");
        sb.append("id INTEGER,");
        sb.append("des TEXT,");
        sb.append("title TEXT,");
        sb.append("time TEXT,");
        sb.append("read INTEGER,");
        sb.append("click INTEGER,");
        sb.append("type INTEGER");
        sb.append(")");
        db.execSQL(sb.toString());
	}

	
	/**
	 * Reads the cursor's current row without moving the cursor; a null or empty cursor gives null.
	 * A column left out of the projection is skipped, so that field keeps the bean's default
	 * value.
	 */
	protected CMNotifyBean readBean(Cursor c) {
		if (null == c || c.getCount() <= 0)
			return null;

		CMNotifyBean item = new CMNotifyBean();
		int idx = c.getColumnIndex("pkg");
		if (idx > -1) {
			item.packageName = c.getString(idx);
		}

		idx = c.getColumnIndex("tag");
		if (idx > -1) {
			item.tag = c.getString(idx);
		}

		idx = c.getColumnIndex("id");
		if (idx > -1) {
			item.id = c.getInt(idx);
		}
		
		idx = c.getColumnIndex("des");
		if (idx > -1) {
			item.description = c.getString(idx);
		}
		
		idx = c.getColumnIndex("title");
		if (idx > -1) {
			item.title = c.getString(idx);
		}

		// time is stored as TEXT in this table
		idx = c.getColumnIndex("time");
		if (idx > -1) {
			// Long.parseLong throws NumberFormatException for a NULL cell or for non-numeric text
			// such as "12a".
			item.time = Long.parseLong(c.getString(idx));
		}

		idx = c.getColumnIndex("type");
		if (idx > -1) {
			item.type = c.getInt(idx);
		}

		// The read flag goes into the bean's priority field and the click flag into category.
		idx = c.getColumnIndex("read");
		if (idx > -1) {
			item.priority = c.getInt(idx);
		}

		idx = c.getColumnIndex("click");
		if (idx > -1) {
			item.category = c.getInt(idx);
		}

		idx = c.getColumnIndex("key");
		if (idx > -1) {
			item.key = c.getString(idx);
		}
		return item;
	}

	/**
	 * There are no migration steps, so the table keeps its schema across version changes.
	 */
	@Override
	public void onUpgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	

	@Override
	protected Object parseRow(Cursor c) {
		return readBean(c);
	}

	@Override
	protected List<CMNotifyBean> queryList(String tableName, String orderBy, String... columns) {
		ContentProviderHelper helper = getHelper(DatebaseProvider.commonUri);
		if (helper == null) {
			return null;
		}

		List<CMNotifyBean> data = null;
		Cursor c = null;
		try {
			// With no selection, every row is returned, sorted by orderBy. Any exception is
			// reported and leaves data null, so the caller gets null, just as it does when no
			// helper is available.
			c = helper.queryOrdered(tableName, columns, null, null, null, null, orderBy);
			if (c != null) {
				data = listFromCursor(c);
			}
		} catch (Exception e) {
			CrashReporter.getInstance().report(e, false);
		} finally {
			// The cursor is closed even after a failure; errors raised by close are only printed.
			if (c != null && !c.isClosed()) {
				try {
					c.close();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		}

		return data;
	}

}
