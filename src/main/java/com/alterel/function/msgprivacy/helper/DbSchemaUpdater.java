/*
 * Brings an existing SQLite table in line with a new CREATE TABLE statement. It reads the stored
 * CREATE text from sqlite_master and parses both statements into column maps by name. New columns
 * are added with ALTER TABLE. A changed column type triggers a rebuild: the old table is renamed,
 * a new one is created and the rows are copied, all in one transaction. upgradeTable catches any
 * failure along the way by dropping the table and creating it from scratch, which loses its rows.
 */
package com.alterel.function.msgprivacy.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLite 表结构更新辅助类
 */
public class DbSchemaUpdater {

    private static DbSchemaUpdater instance = null;

    private DbSchemaUpdater() {
    }

    /**
     * Lazy singleton; the second null check inside the lock stops two threads that both saw null
     * from creating two instances.
     */
    public static DbSchemaUpdater getInstance() {
        if (instance == null) {
            synchronized (DbSchemaUpdater.class) {
                if (instance == null) {
                    instance = new DbSchemaUpdater();
                }
            }
        }
        return instance;
    }

    /**
     * 进行版本更新操作，失败时删除并重建表
     *
     * @param db
     * @param sql       建表 SQL
     * @param tableName
     */
    public void upgradeTable(SQLiteDatabase db, String sql, String tableName) {
        try {
            syncColumns(db, sql, tableName);
        } catch (Exception e) {
            e.printStackTrace();
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            db.execSQL(sql);
        }
    }

    /**
     * 同步表数据
     *
     * @param db               db
     * @param latestNewestSql  latest SQL
     * @param tableName
     */
    private void syncColumns(SQLiteDatabase db, String latestNewestSql, String tableName) throws Exception {
        HashMap<String, ColumnInfo> oldInfo = getOldColumnsFromDb(db, tableName); //老数据表结构解析
        HashMap<String, ColumnInfo> newestInfo = null;
        boolean hasChanged = false;//标记有变化
        boolean createTable = false;//创建表
        boolean needChangeData = false;//需要移动表
        // An empty map means sqlite_master had no row or no CREATE text for this name, so the
        // table is simply created.
        if (oldInfo.isEmpty()) {//没有老数据，新建表
            createTable = true;
            db.execSQL(latestNewestSql);
        } else {
            // Columns from the new SQL start at -1 and are then marked 1 (missing in the old
            // table), 3 (type text differs) or 4 (same). The type check is an exact string match,
            // so INTEGER against integer counts as a change. A column that exists only in the old
            // table gets no mark.
            newestInfo = parseColumns(latestNewestSql, -1);
            for (Map.Entry<String, ColumnInfo> info : newestInfo.entrySet()) {//对比新老
                String name = info.getKey();
                String type = info.getValue().type;

                ColumnInfo oldInfoToCompare = oldInfo.get(name);
                if (oldInfoToCompare == null) {//新增了的字段
                    info.getValue().changeState = 1;
                } else if (!oldInfoToCompare.type.equals(type)) {//字段类型不同
                    info.getValue().changeState = 3;
                } else {
                    info.getValue().changeState = 4;
                }
            }

            List<ColumnInfo> allNewColumns = new ArrayList<>();
            for (ColumnInfo e : newestInfo.values()) {
                if (e.changeState != 4) {
                    allNewColumns.add(e);
                }
            }

            for (ColumnInfo info : allNewColumns) {
                switch (info.changeState) {
                    case 1:
                        hasChanged = true;
                        // DEFAULT 0 gives existing rows a value in the new column. Example: old
                        // (id INTEGER PRIMARY KEY, a TEXT) and new (id INTEGER PRIMARY KEY, a
                        // TEXT, b TEXT) give just "ALTER TABLE t ADD COLUMN b TEXT DEFAULT 0".
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + info.name + " " + info.type + " DEFAULT 0");
                        Log.d("@@@","sqlite " + tableName + " add column " + info.name);
                        break;
                    case 2:
                        hasChanged = true;
                        needChangeData = true;
                        Log.d("@@@","sqlite " + tableName + " drop column " + info.name);
                        break;
                    case 3:
                        hasChanged = true;
                        needChangeData = true;
                        Log.d("@@@","sqlite " + tableName + " update column " + info.name + " , type " + info.type);
                        break;
                    default:
                }
            }

            // Only a type change (state 3) reaches here. The transaction makes the rename, create,
            // copy and drop happen all together or not at all.
            if (needChangeData) {
                db.beginTransaction();
                try {
                    // Removes a temp table left by an earlier run so that the rename below doesn't
                    // hit a name clash.
                    db.execSQL("DROP TABLE IF EXISTS " + tableName + "_DB_UPDATE_TEM_01");
                    db.execSQL("ALTER TABLE " + tableName + " RENAME " + "TO " + tableName + "_DB_UPDATE_TEM_01");
                    List<ColumnInfo> latest = new ArrayList<>();
                    // Follows HashMap order, so the rebuilt table's column order may differ from
                    // the new SQL. Only each column's name, type and primary-key or autoincrement
                    // flags are written back.
                    latest.addAll(newestInfo.values());
                    StringBuffer createSQL = new StringBuffer();
                    createSQL.append("CREATE TABLE " + tableName);//创建新表
                    createSQL.append("(");
                    // Every column but the last takes a trailing comma; the last is written on its
                    // own, so the list has no dangling separator.
                    for (int i =0;i<latest.size()-1;i++) {
                        ColumnInfo e = latest.get(i);
                        if(e.primaryKey) {
                            if(e.autoIncrement) {
                                createSQL.append(e.name + " " + e.type + " PRIMARY KEY AUTOINCREMENT,");
                            }else {
                                createSQL.append(e.name + " " + e.type + " PRIMARY KEY,");
                            }
                        }else {
                            createSQL.append(e.name + " " + e.type + ",");
                        }
                    }
                    ColumnInfo dummy = latest.get(latest.size()-1);
                    if(dummy.primaryKey) {
                        if(dummy.autoIncrement) {
                            createSQL.append(dummy.name + " " + dummy.type + " PRIMARY KEY AUTOINCREMENT");
                        }else {
                            createSQL.append(dummy.name + " " + dummy.type + " PRIMARY KEY");
                        }
                    }else {
                        createSQL.append(dummy.name + " " + dummy.type);
                    }
                    createSQL.append(")");
                    db.execSQL(createSQL.toString());

                    //保存更新前的数据
                    StringBuffer updateSQL = new StringBuffer();
                    // Example: new columns id, a, b, where b was just added (state 1), give
                    // "INSERT INTO t (id,a,b) SELECT id,a,0 FROM t_DB_UPDATE_TEM_01". A column
                    // whose type changed is copied by name, and SQLite converts the value.
                    updateSQL.append("INSERT INTO " + tableName + " (" + joinColumnNames(latest) + ") SELECT " + buildInsertValues
                            (latest) + " FROM " + tableName + "_DB_UPDATE_TEM_01");
                    db.execSQL(updateSQL.toString());
                    db.execSQL("DROP TABLE IF EXISTS " + tableName + "_DB_UPDATE_TEM_01");
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // Rethrows so that upgradeTable takes its drop-and-recreate path;
                    // endTransaction without success first rolls back the rename.
                    throw e;
                } finally {
                    db.endTransaction();
                }
            }
        }

        if (createTable) {
            Log.d("@@@", "sqlite update finish create");
        } else if (hasChanged) {
            Log.d("@@@", "sqlite update finish");
        } else {
            Log.d("@@@","sqlite update finish nothing changed");
        }
    }

    /**
     * 拼接列名
     *
     * @param newest
     * @return
     */
    private String joinColumnNames(List<ColumnInfo> newest) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < newest.size()-1; i++) {
            result.append(newest.get(i).name + ",");
        }
        result.append(newest.get(newest.size() - 1).name);
        return result.toString();
    }

    /**
     * 拼接插入的值，新增列用 0 填充
     * @param newest
     * @return
     */
    private String buildInsertValues(List<ColumnInfo> newest) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < newest.size()-1; i++) {
            ColumnInfo c = newest.get(i);
            if (c.changeState == 1) {
                result.append("0,");
            } else {
                result.append(c.name + ",");
            }
        }
        ColumnInfo dummy = newest.get(newest.size() - 1);
        if (dummy.changeState == 1) {
            result.append("0");
        } else {
            result.append(dummy.name);
        }
        return result.toString();
    }

    /**
     * 从数据库获取老数据的Column信息
     * @param db
     * @param tableName
     * @return
     */
    private HashMap<String, ColumnInfo> getOldColumnsFromDb(SQLiteDatabase db,
                                                            String tableName) throws Exception {
        HashMap<String, ColumnInfo> result = new HashMap<>();
        Cursor cur = null;
        try {
            cur = db.query("sqlite_master", new String[] { "name", "sql" }, "name=?",
                    new String[] { tableName }, null, null, null);
            if (null != cur && cur.getCount() > 0 && cur.moveToFirst()) {
                int cloumIndex = cur.getColumnIndex("sql");
                if (cloumIndex > -1) {
                    String createSql = cur.getString(cloumIndex);
                    if (!TextUtils.isEmpty(createSql)) {
                        result.putAll(parseColumns(createSql, 2));
                    }
                }
            }
        } catch (Exception e) {
            throw new Exception("getOlderSQLModelFromDB exception");
        } finally {
            if (cur != null && !cur.isClosed()) {
                try {
                    cur.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Takes the text between the first "(" and the last ")" and splits it on commas. A definition
     * that contains its own comma, such as a type with two arguments or a table constraint, breaks
     * into pieces that don't parse. A later column with the same name replaces an earlier one.
     */
    private HashMap<String, ColumnInfo> parseColumns(String sql, int changeState) {
        String coloumsContent = sql.substring(sql.indexOf("(") + 1, sql.lastIndexOf
                (")"));
        String[] cs = coloumsContent.split(",");
        HashMap<String, ColumnInfo> result = new HashMap<String, ColumnInfo>();
        if (cs != null) {
            for (String s : cs) {
                if (s == null || s.length() < 1) {
                    continue;
                }
                ColumnInfo coloumAttribute = new ColumnInfo();
                //检测属性
                if(s.contains("PRIMARY KEY")) {
                    coloumAttribute.primaryKey = true;
                    //不再对主键引导字符检验
                    s = s.replaceAll("PRIMARY KEY","");
                }
                if(s.contains("AUTOINCREMENT")) {
                    coloumAttribute.autoIncrement = true;
                    //不再对自增字符检验
                    s = s.replaceAll("AUTOINCREMENT", "");
                }
                // Each column piece must start with "name type" once trimmed;
                // otherwise attr[1] is missing and the type is wrong.
                String[] attr = s.trim().split("\\s+");
                if (attr != null) {
                    coloumAttribute.name = attr[0];
                    coloumAttribute.type = attr[1];
                    coloumAttribute.changeState = changeState;
                }
                result.put(coloumAttribute.name, coloumAttribute);
            }

        }
        return result;
    }

    /**
     * Column
     */
    public static class ColumnInfo {
        public String name = "";
        public String type = "";
        public boolean primaryKey = false;//是否主键
        public boolean autoIncrement = false;//是否自动增长
        /**
         * -1 means parsed from the new SQL and not yet compared, 2 means read from the database,
         * and 1, 3 and 4 mean new, type changed and unchanged.
         */
        public int changeState = -1;

        @Override
        public String toString() {
            return "name = " + name + " , type = " + type + " \n";
        }

        public ColumnInfo() {
        }

    }



}
