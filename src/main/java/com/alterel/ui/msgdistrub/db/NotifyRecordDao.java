/*
 * Stores captured notifications in a "notify_manage" SQLite table, reached through a
 * ContentProviderHelper obtained from getHelper on the common provider URI. toContentValues and
 * cursorToBean are inverse mappings between bean fields and columns, and every read path ends in
 * cursorToBean through parseRow. Removal is two-phase: the remove methods set the bdelete column
 * to 1, every query filters on bdelete=0, and clear() later deletes flagged rows physically. The
 * same CREATE TABLE string serves both table creation and upgrade.
 */
package com.alterel.ui.msgdistrub.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.base.crash.CrashReporter;
import com.alterel.boost.powerengine.depsdefaultimpl.dao.BaseDao;
import com.alterel.entity.CMNotifyBean;
import com.alterel.ncmanager.core.store.NotifyCache;
import com.alterel.provider.DatebaseProvider;
import com.alterel.utilext.ContentProviderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知数据库
 */
public class NotifyRecordDao extends BaseDao implements NotifyCache{
	/**
	 * The table name handed to BaseDao matches the literal used in every query, update and schema
	 * statement below.
	 */
	public NotifyRecordDao(Context context) {
		super(context, "notify_manage");
	}

	/**
	 * Several columns hold fields whose names differ: "read" holds priority, "click" holds
	 * category and "bdelete" holds color. cursorToBean reverses exactly this mapping, so a change
	 * here must be mirrored there. Because color lands in bdelete, a freshly inserted row is
	 * visible to queries only when color is 0.
	 */
	public ContentValues toContentValues(CMNotifyBean record) {
		ContentValues cv = new ContentValues();
		cv.put("key", record.getKey());
		cv.put("pkg", String.valueOf(record.packageName));
		cv.put("tag", String.valueOf(record.tag));
		cv.put("id", Integer.valueOf(record.id));
		cv.put("des", String.valueOf(record.description));
		cv.put("title", String.valueOf(record.title));
		// time is written as text into an INT8 column; SQLite's integer affinity converts numeric
		// text, so "time<" comparisons and ordering stay numeric.
		cv.put("time", String.valueOf(record.time));
		cv.put("type", Integer.valueOf(record.type));
		cv.put("read", Integer.valueOf(record.priority));
		cv.put("have_bmp", Integer.valueOf(record.hasLargeIcon));
		cv.put("click", Integer.valueOf(record.category));
		cv.put("bdelete", Integer.valueOf(record.color));
		cv.put("bmp_w", Integer.valueOf(record.iconWidth));
		cv.put("bmp_h", Integer.valueOf(record.iconHeight));
		cv.put("summary", String.valueOf(record.subText));
		cv.put("slabel", String.valueOf(record.label));
		return cv;
	}

	// An existing row with the same key is deleted before the new one is inserted
	@Override
	public boolean addNotification(CMNotifyBean record) {
		if (record == null) {
            return false;
        }
		ContentProviderHelper resolver = getHelper(DatebaseProvider.commonUri);
		if (resolver == null) {
            return false;
        }
		Cursor cursor = null;
		boolean ret = false;
		try {
			// Only existence of the key matters here; the projection and ordering do not affect
			// the outcome, only getCount().
			if ((cursor = resolver.queryOrdered("notify_manage", 
					new String[]{"key","pkg","tag","id",}, "key=?", new String[]{
					record.getKey()}, null, null, "time DESC")) != null
					&& cursor.getCount() != 0) {
				// key is the table's primary key, so the old row has to go before the replacement
				// can be inserted. A delete result of -1 aborts without inserting.
				if (-1 != resolver.delete("notify_manage", "key=?",
						new String[]{record.getKey()})) {
                    ret = (-1L != resolver.insert("notify_manage", null,
							toContentValues(record)));
				}else{
					return false;
				}
			}else{
				ret = (-1L != resolver.insert("notify_manage", null,
						toContentValues(record)));
			}
		} catch (Exception e) {
            // Any exception, including one from insert, yields false; the finally block still
            // closes the cursor.
            CrashReporter.getInstance().report(e, false);
			return false;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
		}
		return ret;
	}

	// Rows are only flagged as deleted; clear() removes them for good
	@Override
	public boolean removeNotification(CMNotifyBean record) {
		// An empty key is rejected up front. Otherwise the method returns true only when at least
		// one row matched and was flagged.
		if (record == null || record.getKey().equals("")) {
            return false;
        }
		ContentProviderHelper resolver = getHelper(DatebaseProvider.commonUri);
		if (resolver!=null){
			boolean ret  = false;
			ContentValues cv = new ContentValues();
			cv.put("bdelete", 1);
			if(resolver.update("notify_manage", cv, "key=?", new String[]{record.getKey()})>0)
			{
				ret  = true;
			}
			return ret;
		}
		return false;
	}

	@Override
	public List<CMNotifyBean> getByType(int type) {
		// Type 0 means no type filter: every non-flagged row, newest first.
		if (type == 0) {
			return queryList(
					"notify_manage",
					"time DESC",
					new String[] { "pkg",
							"tag", "id", "des", "title", "time", "type", "read",
							"have_bmp", "click", "bdelete", "bmp_w", "bmp_h",
							"key", "summary", "slabel" });
		} else {
			return queryByTypeSorted("notify_manage", type, "time DESC",
					new String[] { "pkg", "tag", "id", "des", "title", "time",
							"type", "read", "have_bmp", "click", "bdelete",
							"bmp_w", "bmp_h", "key", "summary", "slabel" });
		}
	}

	@Override
	public boolean removeByType(int type) {
		// Flags every row whose type column equals the argument. Unlike getByType, type 0 here
		// matches only rows stored with type 0, not all rows.
		ContentProviderHelper resolver = getHelper(DatebaseProvider.commonUri);
		if (resolver!=null){
			boolean ret  = false;
			ContentValues cv = new ContentValues();
			cv.put("bdelete", 1);
			if(resolver.update("notify_manage", cv, "type=?", new String[]{String.valueOf(type)})>0)    {
				ret = true;
			}
			return ret;
		}
		return false;
	}

	// The result reflects the update of the last non-null entry
	@Override
	public boolean addNotifications(List<CMNotifyBean> notifications) {
		ContentProviderHelper resolver = getHelper(DatebaseProvider.commonUri);
		if (resolver!=null){
			boolean ret = false;
			ContentValues cv = new ContentValues();
			cv.put("bdelete", 1);
			// Each non-null entry's key is flagged with bdelete=1 using the shared ContentValues.
			// Example: keys A (matched) then B (no match) returns false; B then A returns true.
			for (CMNotifyBean notify : notifications) {
				if (notify == null) {
                    continue;
                }
				if(resolver.update("notify_manage", cv, "key=?", new String[]{notify.getKey()}) <= 0 )  {
					ret = false;
					continue;
				}
				ret = true;
			}
			return ret;
		}
		return false;
	}

	@Override
	public boolean removeNotifications(List<CMNotifyBean> notifications) {
		// A null or empty list returns false without touching the database.
		if (notifications != null && notifications.size() > 0) {
			try {
				ContentProviderHelper resolver = getHelper(DatebaseProvider.commonUri);
				if (resolver == null) {
					return false;
				}
				boolean ret = true;
				// Copies each bean's priority and category into the "read" and "click" columns.
				// The AND keeps going through every entry, so one missing key makes the result
				// false while the others are still updated.
				for (CMNotifyBean notify : notifications) {
					ContentValues cv = new ContentValues();
					cv.put("read", notify.priority);
					cv.put("click", notify.category);
					ret &= resolver.update("notify_manage", cv,
							"key =?",
							new String[] { notify.getKey() }) > 0;
				}
				return ret;
			} catch (Exception e) {
				e.printStackTrace();
				// An exception mid-loop returns false, but updates already applied stay in place.
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean clear() {
		ContentProviderHelper resolver = getHelper(DatebaseProvider.commonUri);
		if (resolver == null) {
			return false;
		} else {
			boolean ret = false;
			// Physically removes only rows already flagged by the remove methods; returns false
			// when nothing was flagged.
			if (0 < resolver.delete("notify_manage", "bdelete=1", null)){
				ret = true;
			}
			return ret;
		}
	}

	@Override
	public List<CMNotifyBean> getPage(int type, int pageSize,
									  long beforeTime) {
		// The page size is appended to the ORDER BY text, so pageSize 20 gives "time DESC LIMIT
		// 20". Passing a negative beforeTime fetches the newest page; passing the oldest time of
		// the previous page fetches the next one, since the filter is strictly "time<".
		if (type == 0) {
			return queryBefore(
					"notify_manage",
					"time DESC LIMIT " + pageSize,
					beforeTime,
					new String[] { "pkg", "tag",
							"id", "des", "title", "time", "type", "read",
							"have_bmp", "click", "bdelete", "bmp_w", "bmp_h",
							"key", "summary", "slabel" });
		} else {
			return queryByTypeBefore(
					"notify_manage",
					"time DESC LIMIT " + pageSize,
					type,
					beforeTime,
					new String[] { "pkg", "tag",
							"id", "des", "title", "time", "type", "read",
							"have_bmp", "click", "bdelete", "bmp_w", "bmp_h",
							"key", "summary", "slabel" });
		}
	}

	/**
	 * Reads the cursor's current row only and expects it to be positioned already. An empty cursor
	 * yields null. A column absent from the projection is skipped and its field keeps the bean's
	 * default.
	 */
	protected CMNotifyBean cursorToBean(Cursor cur) {
		if (cur != null && cur.getCount() > 0) {
			CMNotifyBean item = new CMNotifyBean();
			int columnIndex ;
			if ((columnIndex = cur.getColumnIndex("pkg")) > -1) {
                item.packageName = cur.getString(columnIndex);
            }
			if ((columnIndex = cur.getColumnIndex("tag")) > -1) {
                item.tag = cur.getString(columnIndex);
            }
			if ((columnIndex = cur.getColumnIndex("id")) > -1) {
                item.id = cur.getInt(columnIndex);
            }
			if ((columnIndex = cur.getColumnIndex("des")) > -1) {
                item.description = cur.getString(columnIndex);
            }
			if ((columnIndex = cur.getColumnIndex("title")) > -1) {
                item.title = cur.getString(columnIndex);
            }
			if ((columnIndex = cur.getColumnIndex("time")) > -1) {
                // time is read back as a string and parsed, matching how toContentValues stored
                // it.
                item.time = Long.parseLong(cur.getString(columnIndex));
            }
			if ((columnIndex = cur.getColumnIndex("type")) > -1) {
                item.type = cur.getInt(columnIndex);
            }
			if ((columnIndex = cur.getColumnIndex("read")) > -1) {
                item.priority = cur.getInt(columnIndex);
            }
			if ((columnIndex = cur.getColumnIndex("have_bmp")) > -1) {
                item.hasLargeIcon = cur.getInt(columnIndex);
            }
			if ((columnIndex = cur.getColumnIndex("click")) > -1) {
                item.category = cur.getInt(columnIndex);
            }
			if ((columnIndex = cur.getColumnIndex("bdelete")) > -1) {
                // The bdelete flag is read back into color, the same field toContentValues writes
                // from.
                item.color = cur.getInt(columnIndex);
            }
			if ((columnIndex = cur.getColumnIndex("bmp_w")) > -1) {
                item.iconWidth = cur.getInt(columnIndex);
            }
			if ((columnIndex = cur.getColumnIndex("bmp_h")) > -1) {
                item.iconHeight = cur.getInt(columnIndex);
            }
			if ((columnIndex = cur.getColumnIndex("key")) > -1) {
                item.key = cur.getString(columnIndex);
            }
			if ((columnIndex = cur.getColumnIndex("summary")) > -1) {
                item.subText = cur.getString(columnIndex);
            }
			if ((columnIndex = cur.getColumnIndex("slabel")) > -1) {
                item.label = cur.getString(columnIndex);
            }
			return item;
		} else {
			return null;
		}
	}

	@Override
	protected List<CMNotifyBean> queryList(String table, String orderBy,
										   String... projection) {
		// Returns null when no helper is available or when the query throws; the exception is
		// reported instead of propagating.
		ContentProviderHelper resolver = getHelper(DatebaseProvider.commonUri);
		if (resolver == null) {
            return null;
        }
		List<CMNotifyBean> retList = null;
		Cursor cursor = null;
		try {
			// The projection and orderBy go straight to the provider; only non-flagged rows are
			// returned.
			cursor = resolver.queryOrdered(table, projection, "bdelete=0", null,
					null, null, orderBy);
			if (cursor != null) {
                retList = listFromCursor(cursor);
            }
		} catch (Exception e) {
            CrashReporter.getInstance().report(e, false);
		} finally {
			// Closing in finally releases the cursor on success and failure alike; errors during
			// close are only printed.
			if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
		}
		return retList;
	}

	private List<CMNotifyBean> queryByTypeBefore(String table, String orderBy,
												 int type, long beforeTime, String... projection) {
		ContentProviderHelper resolver = getHelper(DatebaseProvider.commonUri);
        if (resolver == null) {
            return null;
        }
        List<CMNotifyBean> retList = null;
		Cursor cursor = null;
        try {
			// Type and time are concatenated into the WHERE text as numbers. Example: type 2,
			// beforeTime 1000 gives "bdelete=0 and time <1000 and type=2"; a negative beforeTime
			// drops the time bound.
			if (beforeTime < 0) {
				cursor = resolver.queryOrdered(table, projection,
						"bdelete=0 and type=" + type, null, null, null, orderBy);
			} else {
				cursor = resolver.queryOrdered(table, projection,
						"bdelete=0 and time <" + beforeTime + " and type="
								+ type, null, null, null, orderBy);
			}
            if (cursor != null) {
                retList = listFromCursor(cursor);
            }
        } catch (Exception e) {
            CrashReporter.getInstance().report(e, false);
        } finally {
			if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        }
        return retList;
    }

	private List<CMNotifyBean> queryBefore(String table, String orderBy,
									long beforeTime, String...projection) {
        ContentProviderHelper resolver = getHelper(DatebaseProvider.commonUri);
        if (resolver == null) {
            return null;
        }
        List<CMNotifyBean> retList = null;
        Cursor cursor = null;
        try {
			// Same time rule as queryByTypeBefore without the type filter: beforeTime 1000 gives
			// "bdelete=0 and time<1000".
			if (beforeTime < 0) {
				cursor = resolver.queryOrdered(table, projection,
						"bdelete=0 ", null, null, null, orderBy);
			} else {
				cursor = resolver.queryOrdered(table, projection,
						"bdelete=0 and time<" + beforeTime, null, null, null,
						orderBy);
			}
            if (cursor != null) {
                retList = listFromCursor(cursor);
            }
        } catch (Exception e) {
            CrashReporter.getInstance().report(e, false);
        } finally {
			if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        }
        return retList;
    }

	protected List<CMNotifyBean> queryByTypeSorted(String table, int type,
												   String orderBy, String... projection) {
		ContentProviderHelper resolver = getHelper(DatebaseProvider.commonUri);
		if (resolver == null) {
            return null;
        }
		List<CMNotifyBean> retList = null;
		Cursor cursor = null;
		try {
			// Here the type is passed as a bound argument instead of being concatenated into the
			// selection.
			cursor = resolver.queryOrdered(table, projection, "type=? and bdelete=0",
					new String[] { String.valueOf(type) }, null,
					null, orderBy);
			if (cursor != null) {
                retList = listFromCursor(cursor);
            }
		} catch (Exception e) {
            CrashReporter.getInstance().report(e, false);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
		}
		return retList;
	}

	/**
	 * The single source of the schema; key is the PRIMARY KEY that addNotification relies on for
	 * replace semantics.
	 */
	private String buildCreateTableSql() {
		return new StringBuffer()
				.append("CREATE TABLE ").append("notify_manage").append("(")
				.append("key TEXT PRIMARY KEY,").append("pkg TEXT,")
				.append("tag TEXT,")
				.append("id INTEGER,").append("des TEXT,").append("title TEXT,")
				.append("time INT8,").append("type INTEGER,")
				.append("read INTEGER,")
				.append("have_bmp INTEGER,").append("click INTEGER,")
				.append("bdelete INTEGER,").append("bmp_w INTEGER,")
				.append("bmp_h INTEGER,").append("summary TEXT,")
				.append("slabel TEXT").append(")").toString();
	}

	@Override
	public void onCreateTable(SQLiteDatabase db) {
		db.execSQL(buildCreateTableSql());
	}

	@Override
	public void onUpgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// The version numbers are not consulted; TableSchemaUpdater receives the current CREATE
		// statement and table name and does the upgrade from those.
		TableSchemaUpdater.getInstance().upgradeTable(db,
				buildCreateTableSql(), "notify_manage");
	}

    @Override
    protected Object parseRow(Cursor c)
    {
        // Row conversion hook for BaseDao; delegates to cursorToBean, so it returns null for an
        // empty cursor.
        return cursorToBean(c);
    }

}
