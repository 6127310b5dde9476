/*
 * Reads and writes list rows (process name, title, mark) in a single table through BaseDao's
 * helper, and keeps a lazily built in-memory cache of them. getMark reads only the cache;
 * setChecked updates the cache first, then writes the row either on the calling thread or through
 * WriteQueue's background worker. Upgrading from version 117 or earlier creates the table and
 * copies qualifying rows from two older tables. BaseDao's generic row-parsing hooks throw here, so
 * loadAll reads the cursor itself.
 */
package com.alterel.boost.powerengine.depsdefaultimpl.whitelist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alterel.boost.powerengine.depsdefaultimpl.dao.BaseDao;
import com.alterel.utilext.ContentProviderHelper;
import com.alterel.utilext.StreamUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单 | 白名单 数据访问对象
 */
public class WhiteListDao extends BaseDao {
    /**
     * Fixed at construction; every query, insert, update and delete uses it.
     */
    private String tableName = null;
    /**
     * Passed to getHelper to choose the database; null until setDbName is called.
     */
    private String dbName = null;
    /**
     * Built on first use by getCache, which loads every row at that moment.
     */
    private CacheFactory.Cache cache = null;

    /**
     * toEntry throws UnsupportedOperationException, so rows are read by loadAll rather than
     * through this hook.
     */
    @Override
    protected Object parseRow(Cursor cursor) {
        return toEntry(cursor);
    }

    /**
     * Lets subclasses pick their own table name.
     */
    protected WhiteListDao(String tableName, Context context) {
        super(context, tableName);

        this.tableName = tableName;
    }

    public WhiteListDao(Context context) {
        this(TABLE_NAME, context);
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    private ContentProviderHelper getDbHelper() {
    	return getHelper(dbName);
    }

    public static final String TABLE_NAME = "task_white_list";

    @Override
    public void onCreateTable(SQLiteDatabase db) {
        // Uses CREATE TABLE IF NOT EXISTS, so calling it again during an upgrade leaves an
        // existing table as it is.
        db.execSQL(WhiteListEntry.createTableSql(this.tableName));
    }

    @Override
    public void onUpgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is created first so the migration below has somewhere to write.
        onCreateTable(db);

        if (oldVersion<=117){
            System.out.println("oldVersion:"+oldVersion);
            System.out.println("升级旧的的用户表到新的表格...");
            migrateLegacyData(db);
        }
    }

    // 将旧表 hidden_process 与 TaskWhiteList 中的记录迁移到当前表
    private void migrateLegacyData(SQLiteDatabase db){
        // Any exception, such as a missing old table, is caught below; the rest of the migration
        // is then skipped, including the second table if the first one failed.
        Cursor cursor=null;
        Cursor cursor2=null;

        try{
            cursor=db.query("hidden_process", new String[]{"title","process_name","checked"}, null, null, null, null, null);

            int pkgColIndex = cursor.getColumnIndex("process_name");
            int titleIndex = cursor.getColumnIndex("title");
            int markIndex = cursor.getColumnIndex("checked");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String pkg = cursor.getString(pkgColIndex);
                String title = cursor.getString(titleIndex);
                int mark = cursor.getInt(markIndex);

                // Only hidden_process rows whose checked value is 0 are copied, with mark
                // withUserFlag(0, false) = 0x200, that is USER_DISABLED alone.
                if (0==mark) {
                    mark = WhiteListEntry.Flags.withUserFlag(0, false);
                    this.upsertRow(db, pkg, title, mark);
                }
                cursor.moveToNext();
            }

            cursor.close();
            cursor=null;



            cursor2=db.query("TaskWhiteList",new String[]{"title","process_name","checked"},null ,null,null,null,null);

            int pkgColIndex2 = cursor2.getColumnIndex("process_name");
            int titleIndex2 = cursor2.getColumnIndex("title");
            int markIndex2 = cursor2.getColumnIndex("checked");

            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                String pkg = cursor2.getString(pkgColIndex2);
                String title = cursor2.getString(titleIndex2);
                int mark = cursor2.getInt(markIndex2);

                // Only TaskWhiteList rows whose checked value equals 11002 are copied, with mark
                // markAllowed(0) = 0x100, that is FORCED alone.
                if (11002==mark) {
                    mark = WhiteListEntry.Flags.markAllowed(0);
                    this.upsertRow(db, pkg, title, mark);
                }

                cursor2.moveToNext();
            }

        }catch (Exception e){
            e.printStackTrace();
            System.out.println("粗错了");

        }finally {
            // Closes whichever cursor is still open if the loop above threw.
            if (cursor!=null&& !cursor.isClosed())
                cursor.close();
            if (cursor2!=null&&!cursor2.isClosed()){
                cursor2.close();
            }
        }



    }

    @Deprecated
    protected WhiteListEntry toEntry(Cursor cursor) {
        throw new UnsupportedOperationException("不支持该操作");
    }

    @Override
    @Deprecated
    protected List<WhiteListEntry> queryList(String table, String where, String... params) {
        throw new UnsupportedOperationException("不支持该操作");
    }

    @Override
    @Deprecated
    protected List<WhiteListEntry> listFromCursor(Cursor cursor) {
        throw new UnsupportedOperationException("不支持该操作");
    }

    /**
     * Returns every row of the table as entries; on an exception it logs it and returns the rows
     * read so far, or an empty list if the query itself failed.
     */
    protected List<WhiteListEntry> loadAll() {
        Cursor cursor = null;
        List<WhiteListEntry> entries = null;

        try {
            entries = new ArrayList<WhiteListEntry>();
            cursor = getDbHelper().queryOrdered(tableName, WhiteListEntry.COLUMNS, null, null, null, null, null);

            int idIndex = cursor.getColumnIndex("id");
            int pkgColIndex = cursor.getColumnIndex("process_name");
            int titleIndex = cursor.getColumnIndex("title");
            int markIndex = cursor.getColumnIndex("checked");

            //测试
            Log.d("白名单Dao", "name,title,mark:" + pkgColIndex + titleIndex + markIndex);

            // On an empty cursor isAfterLast is already true after moveToFirst, so the loop does
            // not run.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(idIndex);
                String pkg = cursor.getString(pkgColIndex);
                String title = cursor.getString(titleIndex);
                int mark = cursor.getInt(markIndex);

                WhiteListEntry entry = new WhiteListEntry();
                entry.id = id;
                entry.processName = pkg;
                entry.title = title;
                entry.mark = mark;

                entries.add(entry);

                cursor.moveToNext();
            }
        } catch (Exception e) {
            logError(e);
        } finally {
            StreamUtils.closeQuietly(cursor);
        }
        return entries;
    }

    /**
     * Holds one row's values inside reloadCache only.
     */
    class ProcessEntry {
        public String processName;
        public String title;
        public int checked;
    }

    /**
     * Puts each row into the cache, replacing entries with the same name; cached names with no row
     * are kept, and any exception is swallowed without a log.
     */
    public void reloadCache() {
        Cursor c2 = null;
        try {
            c2 = getDbHelper().queryOrdered(tableName, new String[] { "process_name", "title", "checked" },
                    null, null, null, null, null);
            // A null or empty result leaves the cache unchanged.
            if (c2 != null && c2.getCount() > 0) {
                c2.moveToFirst();

                do {
                    ProcessEntry entry = new ProcessEntry();
                    entry.processName = c2.getString(c2.getColumnIndex("process_name"));
                    entry.title = c2.getString(c2.getColumnIndex("title"));
                    entry.checked = c2.getInt(c2.getColumnIndex("checked"));

                    getCache().put(entry.processName, entry.title, entry.checked);

                } while (c2.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            StreamUtils.closeQuietly(c2);
        }

    }

    /**
     * Reads the cache only, which is loaded from the table on first use; an unknown process gives
     * 0.
     */
    public int getMark(String processName) {
        WhiteListEntry entry = getCache().get(processName);
        if(entry != null)
            return entry.mark;
        return 0;
    }

    /**
     * 更新 mark 字段, 参见 WhiteListEntry.Flags 类
     * @param pkg
     * @param title
     * @param mark
     * @return 异步保存时返回true，否则返回保存到DB是否成功
     */
    public boolean setChecked(String pkg, String title, int mark) {
        // The cache is changed first so that getMark sees the new value even before a queued write
        // reaches the database.
        getCache().save(pkg, title, mark);

        // 在另一个异步线程中保存数据到DB
        if(async){
        	// The write runs later on the queue's worker; true here says nothing about whether the
        	// database write succeeds.
        	WriteTask task = new WriteTask(pkg, title, mark);
        	asyncQueue.enqueue(task);
        	return true;
        } else {
        	// Asks the worker to finish once its list is empty, then writes on the calling thread
        	// and returns that result.
        	asyncQueue.stop();
        	// 保存数据到DB
        	return saveEntry(pkg, title, mark);
        }

    }

	public void setAsync(boolean async) {
		this.async = async;
	}
	/**
	 * Chooses between queued and direct writes in setChecked; false by default.
	 */
	boolean async = false;
	/**
	 * One queue per DAO; its worker calls back into saveEntry.
	 */
	WriteQueue asyncQueue = new WriteQueue();
    /**
     * Inserts a full row when no row has this process name and reports success when insert does
     * not return -1. Otherwise it updates only checked on every row with that name and keeps the
     * stored title. Example: a row with mark 4 saved with mark 0x100 ends with 0x100 and its old
     * title. Any exception gives false.
     */
    boolean saveEntry(String pkg, String title, int mark) {
        Cursor cursor = null;
        try {
            boolean ok = false;

            ContentProviderHelper helper = getDbHelper();
            cursor = helper.queryOrdered(tableName, WhiteListEntry.COLUMNS, "process_name=?",
                                            new String[]{pkg}, null, null, "id DESC");

            if (cursor.getCount() == 0) {
                ContentValues cv = WhiteListEntry.toContentValues(pkg, title, mark);
                long id = helper.insert(tableName, null, cv);

                ok = (-1L != id);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("checked", Integer.valueOf(mark));

                int count = helper.update(tableName, cv, "process_name=?", new String[]{""+pkg});
                ok = (count > 0);
            }

            return ok;
        } catch (Exception e) {
            logError(e);
            return false;
        } finally {
            StreamUtils.closeQuietly(cursor);
        }
    }

    /**
     * Same insert-or-update as saveEntry, but on the database handed to the upgrade callback
     * instead of the helper.
     */
    private boolean upsertRow(SQLiteDatabase db, String pkg, String title, int mark) {
        Cursor cursor = null;
        try {
            boolean ok = false;

            cursor = db.query(tableName, WhiteListEntry.COLUMNS, "process_name=?",
                    new String[]{pkg}, null, null, "id DESC");

            if (cursor.getCount() == 0) {
                ContentValues cv = WhiteListEntry.toContentValues(pkg, title, mark);
                long id = db.insert(tableName, null, cv);

                ok = (-1L != id);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("checked", Integer.valueOf(mark));

                int count = db.update(tableName, cv, "process_name=?", new String[]{""+pkg});
                ok = (count > 0);
            }

            return ok;
        } catch (Exception e) {
            logError(e);
            return false;
        }finally {
            StreamUtils.closeQuietly(cursor);
        }

    }


    /**
     * Reads the table, not the cache, and keeps the entries that Flags.isWhiteListed accepts.
     */
    public List<WhiteListEntry> getEnabledEntries(){
        List<WhiteListEntry> allEntries = loadAll();
        List<WhiteListEntry> enabledEntries = new ArrayList<WhiteListEntry>();

        for(WhiteListEntry entry:allEntries){
            if(WhiteListEntry.Flags.isWhiteListed(entry.mark)){
                enabledEntries.add( entry);
            }
        }
        return enabledEntries;
    }

    /**
     * Reads and filters the whole table on each call.
     */
    public int count() {
        return getEnabledEntries().size();
    }

    /**
     * Removes the name from the cache before deleting; true only if at least one row was deleted,
     * false also when the delete throws.
     */
    public boolean remove(String processName){
        getCache().remove(processName);

        boolean ok = false;
        try {
            int rows = getDbHelper().delete(tableName, "process_name=?", new String[] { processName});
            ok = (rows > 0);
        } catch (Exception e) {
            logError(e);
        }
        return ok;
    }

    public void logError(Exception e) {
    	e.printStackTrace();
    }

    /**
     * The first call builds the cache, which reads every row through loadAll.
     */
    private CacheFactory.Cache getCache() {
        if(cache == null) {
            cache = CacheFactory.create(this);
        }
        return cache;
    }

    /**
     * Carries one setChecked call to the worker thread; description holds the three values joined
     * with commas.
     */
    class WriteTask extends AsyncTaskQueue.Task {
    	String processName, title;
    	int checked;
		WriteTask(String processName, String title, int checked) {
			super();
			this.processName = processName;
			this.title = title;
			this.checked = checked;
			this.description = processName +", " + title +", " +checked;
		}

    }

    /**
     * Writes each WriteTask through saveEntry on the worker thread and discards its result; other
     * task types and null are ignored.
     */
    public class WriteQueue extends AsyncTaskQueue{
		@Override
		public void process(Task task) {
			if(task == null) return;

			if(task instanceof WriteTask){
				WriteTask writeTask = (WriteTask)task;
				saveEntry(writeTask.processName, writeTask.title, writeTask.checked);
			}
		}

    }
}
