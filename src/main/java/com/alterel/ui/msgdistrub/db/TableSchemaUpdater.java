/*
 * Brings an existing SQLite table in line with a CREATE TABLE statement, keeping rows where it
 * can. The statement stored in sqlite_master for the table and the new statement are both parsed
 * into name-to-ColumnInfo maps, and each new column is compared with the old one by name and exact
 * type text. Missing columns are added with ALTER TABLE. A changed type makes the table be renamed
 * to a temporary name, recreated and refilled by INSERT ... SELECT inside a transaction. If any of
 * this throws, upgradeTable drops the table and runs the new statement instead.
 */
package com.alterel.ui.msgdistrub.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own; the single instance only groups the methods.
 */
public class TableSchemaUpdater {
    private static TableSchemaUpdater instance;
    private TableSchemaUpdater() {

    }

    public static TableSchemaUpdater getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (TableSchemaUpdater.class) {
                if (instance == null) {
                    instance = new TableSchemaUpdater();
                }
            }
        }
        return instance;
    }

    /**
     * On any failure the table is dropped and recreated from sql, so its rows are lost.
     */
    public void upgradeTable(SQLiteDatabase db, String sql, String table) {
        try {
            applyTableChanges(db, sql, table);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached on any exception from parsing, ALTER or the rebuild, including an
            // ArrayIndexOutOfBoundsException from a column piece without a type. By then the
            // rebuild transaction, if one was started, has already been rolled back.
            db.execSQL("DROP" + " TABLE IF EXISTS " + table);
            db.execSQL(sql);
        }
    }

    private void applyTableChanges(SQLiteDatabase db, String sql, String table) throws Exception {
        boolean createAction = false;
        boolean nothingChange = true;
        // Empty when sqlite_master has no entry for the table or its stored statement is empty;
        // both cases are handled as a first creation.
        HashMap<String, ColumnInfo> cacheColumnInfos = queryExistingColumns(db, table);

        if (cacheColumnInfos.isEmpty()) {
            createAction = true;
            // no older schema
            db.execSQL(sql);
        } else {
            // check changes
            HashMap<String, ColumnInfo> columnInfos = parseColumnDefinitions(sql, NEW_SCHEMA);

            // Only columns of the new statement are classified. Names are matched exactly as
            // HashMap keys and types are compared as exact strings, so INTEGER against integer
            // counts as a type change.
            for (Map.Entry<String, ColumnInfo> entry: columnInfos.entrySet()) {
                String name = entry.getKey();
                String type = entry.getValue().type;

                ColumnInfo oldColumnInfo = cacheColumnInfos.get(name);

                if (oldColumnInfo == null) {
                    entry.getValue().status = STATUS_NEED_TO_ADD;
                } else {
                    if (!oldColumnInfo.type.equals(type)) {
                        entry.getValue().status = STATUS_NEED_TO_UPDATE_TYPE;
                    } else {
                        entry.getValue().status = STATUS_NO_CHANGE;
                    }
                }
            }

            List<ColumnInfo> changedItems = new ArrayList<ColumnInfo>();
            for (ColumnInfo item : columnInfos.values()) {
                if (item.status != STATUS_NO_CHANGE) {
                    changedItems.add(item);
                }
            }

            boolean changeColumn = false;
            for (ColumnInfo item : changedItems) {
                switch (item.status) {
                case STATUS_NEED_TO_ADD:
                    // Runs at once, outside the later transaction. DEFAULT 0 fills the new column
                    // in every existing row, whatever its type.
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + item.name + " " + item.type + " DEFAULT 0");
                    nothingChange = false;
                    Log.d("@@@", "sqlite " + table + " add column " + item.name);
                    break;
                case STATUS_NEED_TO_DROP:
                    changeColumn = true;
                    nothingChange = false;
                    Log.d("@@@", "sqlite " + table + " drop column " + item.name);
                    break;
                case STATUS_NEED_TO_UPDATE_TYPE:
                    nothingChange = false;
                    changeColumn = true;
                    Log.d("@@@", "sqlite " + table + " update column " + item.name + " , type " + item.type);
                    break;
                default:
                    break;
                }
            }

            // SQLite's ALTER TABLE cannot change a column type, so the table is rebuilt: rename,
            // create with the new definitions, copy, drop the temporary copy. The transaction
            // makes these steps commit or roll back together.
            if (changeColumn) {
                // need change column
                db.beginTransaction();
                try {
                    // 删除以前备份的临时表
                    db.execSQL("DROP TABLE IF EXISTS " + table + "_DB_UPDATE_TEM_01");

                    // 数据库中的表名更改
                    db.execSQL("ALTER TABLE " + table + " RENAME TO " + table + "_DB_UPDATE_TEM_01");

                    // Column order in the rebuilt table is HashMap iteration order, not the order
                    // written in sql. The same list feeds the CREATE, the column names and the
                    // SELECT list, so the copy stays aligned.
                    List<ColumnInfo> columnList = new ArrayList<ColumnInfo>(columnInfos.values());

                    // 创建新的表
                    StringBuffer createSql = new StringBuffer();
                    createSql.append("CREATE TABLE " + table);
                    createSql.append("(");
                    // All but the last column get a trailing comma, and the last one is written
                    // separately below. At least one column is needed, otherwise get(-1) throws.
                    for (int i = 0; i < columnList.size() - 1; i++) {
                        ColumnInfo item = columnList.get(i);
                        if (item.primaryKey) {
                            if (item.autoIncrement) {
                                createSql.append(item.name + " " + item.type + " PRIMARY KEY AUTOINCREMENT,");
                            } else {
                                createSql.append(item.name + " " + item.type + " PRIMARY KEY,");
                            }
                        } else {
                            createSql.append(item.name + " " + item.type + ",");
                        }
                    }

                    ColumnInfo lastItem = columnList.get(columnList.size() - 1);
                    if (lastItem.primaryKey) {
                        if (lastItem.autoIncrement) {
                            createSql.append(lastItem.name + " " + lastItem.type + " PRIMARY KEY AUTOINCREMENT");
                        } else {
                            createSql.append(lastItem.name + " " + lastItem.type + " PRIMARY KEY");
                        }
                    } else {
                        createSql.append(lastItem.name + " " + lastItem.type);
                    }

                    createSql.append(")");
                    db.execSQL(createSql.toString());

                    // copy data to new table
                    String columns = joinColumnNames(columnList);
                    StringBuffer copySql = new StringBuffer();
                    // For table t with columns [_id, v, w], where w was just added, this gives
                    // INSERT INTO t (_id,v,w) SELECT _id,v,0 FROM t_DB_UPDATE_TEM_01.
                    copySql.append("INSERT INTO " + table + " (" + columns + ")" + " SELECT " + buildInsertSelectList(columnList) + " FROM " + table + "_DB_UPDATE_TEM_01");

                    db.execSQL(copySql.toString());

                    db.execSQL("DROP TABLE IF EXISTS " + table + "_DB_UPDATE_TEM_01");

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // Rethrown so that upgradeTable falls back to drop and recreate. The finally
                    // block's endTransaction rolls back, because setTransactionSuccessful was not
                    // reached.
                    throw e;
                } finally {
                    db.endTransaction();
                }

            }
        }

        if (createAction) {
            Log.d("@@@", "sqlite update finish create");
        } else if (nothingChange) {
            Log.d("@@@", "sqlite update finish nothing changed");
        } else {
            Log.d("@@@", "sqlite update finish");
        }

    }

    /**
     * Comma-joins the names in list order, so [_id, v, w] gives "_id,v,w". An empty list throws
     * IndexOutOfBoundsException.
     */
    private String joinColumnNames(List<ColumnInfo> list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size() - 1; i++) {
            sb.append(list.get(i).name + ",");
        }
        sb.append(list.get(list.size() - 1).name);
        return sb.toString();
    }

    /**
     * Same order and layout as joinColumnNames, but a column marked NEED_TO_ADD is selected as the
     * literal 0, which matches the DEFAULT 0 used when it was added.
     */
    private String buildInsertSelectList(List<ColumnInfo> list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size() - 1; i++) {
            ColumnInfo info = list.get(i);
            if (info.status == STATUS_NEED_TO_ADD) {
                sb.append("0,");
            } else {
                sb.append(info.name + ",");
            }
        }

        ColumnInfo info = list.get(list.size() - 1);
        if (info.status == STATUS_NEED_TO_ADD) {
            sb.append("0");
        } else {
            sb.append(info.name);
        }

        return sb.toString();
    }

    private HashMap<String, ColumnInfo> queryExistingColumns(SQLiteDatabase db, String table) throws Exception {
        HashMap<String, ColumnInfo> cacheColumnInfos = new HashMap<String, ColumnInfo>();

        Cursor cursor = null;
        try {
            // Looks up the table's CREATE text in sqlite_master by exact name. No matching row
            // leaves the map empty.
            cursor = db.query("sqlite_master", new String[] {"name", "sql"}, "name=?", new String[] {table}, null, null, null);

            if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int sqlKey = cursor.getColumnIndex("sql");
                if (sqlKey> -1) {

                    String existingSql = cursor.getString(sqlKey);

                    if (!TextUtils.isEmpty(existingSql)) {
                        cacheColumnInfos.putAll(parseColumnDefinitions(existingSql, OLD_SCHEMA));
                    }
                }
            }
        } catch(Exception ex) {
            // Any failure, including a parse error in the stored statement, is replaced by a plain
            // Exception without its cause; upgradeTable then drops and recreates the table.
            throw new Exception("getOlderSQLModelFromDB exception");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }

        return cacheColumnInfos;
    }

    /**
     * Parses a CREATE statement by taking the text between the first "(" and the last ")" and
     * splitting it on commas. Each trimmed piece must begin with the name, then one whitespace character,
     * then the type. For example, "t(_id INTEGER PRIMARY KEY AUTOINCREMENT,v TEXT)" gives _id as
     * INTEGER with primaryKey and autoIncrement set, and v as TEXT.
     */
    private HashMap<String, ColumnInfo> parseColumnDefinitions(String sql, int status) {
        // If there is no "(", indexOf gives -1 and the substring starts at 0. If there is no ")",
        // lastIndexOf gives -1 and substring throws.
        String columnSetting = sql.substring(sql.indexOf("(") + 1, sql.lastIndexOf(")"));

        // Splitting on every comma means each column definition must hold no comma of its own.
        String[] columnDefs = columnSetting.split(",");
        HashMap<String, ColumnInfo> tmpColumnInfos = new HashMap<String, ColumnInfo>();
        if (null != columnDefs) {

            for (String columnDef : columnDefs) {
                if (null == columnDef || columnDef.length() < 1) {
                    continue;
                }

                ColumnInfo columnInfo = new ColumnInfo();

                // The flags are detected and cut out so that only the name and type are left.
                // Matching is case-sensitive, so a lowercase "primary key" is not recognised.
                if (columnDef.contains("PRIMARY KEY")) {
                    columnInfo.primaryKey = true;
                    columnDef = columnDef.replaceAll("PRIMARY KEY", "");
                }

                if (columnDef.contains("AUTOINCREMENT")) {
                    columnInfo.autoIncrement = true;
                    columnDef = columnDef.replaceAll("AUTOINCREMENT", "");
                }

                // Splits on single whitespace characters. Two spaces between name and type leave
                // parts[1] empty, and a piece holding only a name throws on parts[1].
                String[] parts = columnDef.trim().split("\\s");

                if (parts != null) {
                    columnInfo.name = parts[0];
                    columnInfo.type = parts[1];
                    columnInfo.status = status;
                }
                // A repeated name replaces the earlier entry.
                tmpColumnInfos.put(columnInfo.name, columnInfo);
            }


        }

        return tmpColumnInfos;
    }

    /**
     * Statuses the comparison in applyTableChanges gives a new-schema column; only those other
     * than STATUS_NO_CHANGE reach the switch.
     */
    private static final int STATUS_NO_CHANGE = 4;
    private static final int STATUS_NEED_TO_ADD = 1;
    private static final int STATUS_NEED_TO_DROP = 2;
    private static final int STATUS_NEED_TO_UPDATE_TYPE = 3;

    /**
     * Initial status written by parseColumnDefinitions, depending on which statement is parsed;
     * the comparison overwrites it for new-schema columns.
     */
    private static final int OLD_SCHEMA = 2;
    private static final int NEW_SCHEMA = -1;

    /**
     * One parsed column definition. Its status starts at -1, is set by the parser and, for
     * new-schema columns, is set again by the comparison.
     */
    public static class ColumnInfo {
        public String name = "";
        public String type = "";
        public boolean primaryKey = false;
        public boolean autoIncrement = false;
        public int status = -1;

        @Override
        public String toString() {
            return "name = " + name + " , type = " + type + " \n";
        }
    }
}
