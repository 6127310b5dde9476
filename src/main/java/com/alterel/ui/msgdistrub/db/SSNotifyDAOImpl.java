/*
 * Manages a notification history in the SQLite table ss_notify_manage through the content provider
 * at DatebaseProvider.commonUri. No rows are removed here: addNotification and clear set the
 * bdelete flag to 1, and both queries select only bdelete=0, so flagged rows drop out of results.
 * getNotifications returns all live rows newest first, while getRecent goes through queryOlderThan
 * to add a time cutoff and a row limit. readBean maps the columns of a row onto a CMNotifyBean.
 */
package com.alterel.ui.msgdistrub.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.base.crash.CrashReporter;
import com.alterel.boost.powerengine.depsdefaultimpl.dao.BaseDao;
import com.alterel.entity.CMNotifyBean;
import com.alterel.provider.DatebaseProvider;
import com.alterel.ncmanager.core.store.NotifyHistory;
import com.alterel.utilext.ContentProviderHelper;

import java.util.ArrayList;
import java.util.List;

public class SSNotifyDAOImpl extends BaseDao implements NotifyHistory{

	public SSNotifyDAOImpl(Context context) {
        super(context, "ss_notify_manage");
    }

	@Override
	public void onCreateTable(SQLiteDatabase db) {
		db.execSQL(createTableSql());
	}

	/**
	 * Both onCreateTable and onUpgradeTable take the schema from this one builder, so a column
	 * added here is seen by both paths.
	 */
	private String createTableSql() {
		StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE ").append("ss_notify_manage");
        sb.append("(");
        sb.append("key TEXT PRIMARY KEY,");
        sb.append("pkg TEXT,");
        sb.append("tag TEXT,");
        sb.append("id INTEGER,");
        sb.append("des TEXT,");
        sb.append("title TEXT,");
        // Here time is an INT8 column, unlike the TEXT column in notify_datastub, so
        // queryOlderThan compares it numerically.
        sb.append("time INT8,");
        sb.append("type INTEGER,");
        sb.append("read INTEGER,");
        sb.append("have_bmp INTEGER,");
        sb.append("click INTEGER,");
        sb.append("bdelete INTEGER,");
		sb.append("bmp_w INTEGER,");
		sb.append("bmp_h INTEGER,");
        sb.append("summary TEXT,");
        sb.append("slabel TEXT,");
        sb.append("real_key TEXT");
        sb.append(")");
        return sb.toString();
	}
	
	@Override
	public void onUpgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Hands the current CREATE statement and the table name to TableSchemaUpdater instead of
		// running version-specific steps; oldVersion and newVersion are not used.
		TableSchemaUpdater.getInstance().upgradeTable(db, createTableSql(), "ss_notify_manage");
	}
	
	/**
	 * Reads the current row without moving the cursor and returns null for a null or empty cursor.
	 * Columns absent from the projection leave the bean's defaults in place.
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

		idx = c.getColumnIndex("time");
		if (idx > -1) {
			// The integer time is read as a string and then parsed; a NULL time throws
			// NumberFormatException.
			item.time = Long.parseLong(c.getString(idx));
		}

		idx = c.getColumnIndex("type");
		if (idx > -1) {
			item.type = c.getInt(idx);
		}

		idx = c.getColumnIndex("read");
		if (idx > -1) {
			item.priority = c.getInt(idx);
		}

		idx = c.getColumnIndex("have_bmp");
		if (idx > -1) {
			item.hasLargeIcon = c.getInt(idx);
		}

		idx = c.getColumnIndex("click");
		if (idx > -1) {
			item.category = c.getInt(idx);
		}

		// The deleted flag is copied into the bean's color field, while read and click go to
		// priority and category as in notify_datastub.
		idx = c.getColumnIndex("bdelete");
		if (idx > -1) {
			item.color = c.getInt(idx);
		}

		idx = c.getColumnIndex("bmp_w");
		if (idx > -1) {
			item.iconWidth = c.getInt(idx);
		}
		
		idx = c.getColumnIndex("bmp_h");
		if (idx > -1) {
			item.iconHeight = c.getInt(idx);
		}
		
		idx = c.getColumnIndex("key");
		if (idx > -1) {
			item.key = c.getString(idx);
		}
		
		idx = c.getColumnIndex("summary");
		if (idx > -1) {
			item.subText = c.getString(idx);
		}
		
		idx = c.getColumnIndex("slabel");
		if (idx > -1) {
			item.label = c.getString(idx);
		}
		
		idx = c.getColumnIndex("real_key");
		if (idx > -1) {
			item.realKey = c.getString(idx);
		}
		return item;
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
			// Only rows with bdelete=0 are returned. On any exception the error is reported and
			// the method returns null, as it does when no helper is available.
			c = helper.queryOrdered(tableName, columns, "bdelete=" + 0, null, null, null, orderBy);
			if (c != null) {
				data = listFromCursor(c);
			}
		} catch (Exception e) {
			CrashReporter.getInstance().reportException(e, false);
		} finally {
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

	/**
	 * Works like queryList but adds an optional time cutoff. With sharpTime 1700 the selection is
	 * "bdelete=0 and time<1700", and with -1 it is "bdelete=0 ". The comparison is strict, so a
	 * row stamped exactly at sharpTime is left out.
	 */
	private List<CMNotifyBean> queryOlderThan(final String tableName, final String orderBy, long sharpTime, final String... columns) {
		ContentProviderHelper helper = getHelper(DatebaseProvider.commonUri);
		if (helper == null) {
			return null;
		}
		
		List<CMNotifyBean> data = null;
		Cursor c = null;
		try {
			// a negative time means no upper time bound
			if(sharpTime < 0) {
				c = helper.queryOrdered(tableName, columns, "bdelete=" + 0 + " ", null, null, null, orderBy);
			} else {
				c = helper.queryOrdered(tableName, columns, "bdelete=" + 0 + " " + "and time<" + sharpTime, null, null, null, orderBy);
			}
			if (c != null) {
				data = listFromCursor(c);
			}
		} catch (Exception e) {
			CrashReporter.getInstance().reportException(e, false);
		} finally {
			if (c != null && !c.isClosed()) {
				try {
					c.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		}

		return data;
	}

	// Marks the row with the bean's key as deleted
	@Override
	public boolean addNotification(CMNotifyBean bean) {
		if (null != bean) {
			final String key = bean.getKey();
			// An empty key returns false without touching the database.
			if (!key.equals("")) {
				boolean ret = false;
				ContentProviderHelper cp = getHelper(DatebaseProvider.commonUri);
				if (cp != null) {
					ContentValues cv = new ContentValues();
					cv.put("bdelete", 1);
					String where = "key=?";
					// Flags the row whose key matches. The result is true only if at least one row
					// changed, so an unknown key gives false.
					int raw = cp.update("ss_notify_manage", cv, where, new String[] { key });
					if (raw > 0)
						ret = true;
				}
				return ret;
			}
		}
		return false;
	}

	@Override
	public List<CMNotifyBean> getNotifications() {
		// The projection lists every column that readBean maps, so each bean is filled in
		// completely, and rows come back newest first.
		return queryList("ss_notify_manage", "time DESC", "pkg", "tag", "id", "des", "title", "time", "type", "read", "have_bmp", "click", "bdelete", "bmp_w", "bmp_h", "key", "summary", "slabel", "real_key");
	}

	// Marks all rows as deleted
	@Override
	public boolean clear() {
		boolean ret = false;
		ContentProviderHelper cp = getHelper(DatebaseProvider.commonUri);
		if (cp != null) {
			ContentValues cv = new ContentValues();
			cv.put("bdelete", 1);
			// A null selection flags every row, including rows already flagged, so the result is
			// false only when the table is empty or no helper is available.
			int row = cp.update("ss_notify_manage", cv, null, null);
			if (row > 0)
				ret = true;
		}
		return ret;
	}

	@Override
	public List<CMNotifyBean> getRecent(int limit, long sharpTime) {
		// queryOlderThan has no separate limit argument, so the limit is appended to the ordering
		// text; a limit of 20 gives "time DESC LIMIT 20". A negative sharpTime drops the time
		// cutoff.
		List<CMNotifyBean> ls = queryOlderThan("ss_notify_manage", "time DESC LIMIT " + limit, sharpTime, "pkg", "tag", "id", "des", "title", "time", "type", "read", "have_bmp", "click", "bdelete", "bmp_w", "bmp_h", "key", "summary", "slabel", "real_key");
		return ls;
	}

	@Override
	protected Object parseRow(Cursor c) {
		return readBean(c);
	}

}
