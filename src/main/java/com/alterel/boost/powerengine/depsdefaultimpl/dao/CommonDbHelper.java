package com.alterel.boost.powerengine.depsdefaultimpl.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/** Opens a database whose tables are made and upgraded by the DAOs its config lists. */
public class CommonDbHelper extends SQLiteOpenHelper {
    private final List<BaseDao> tables;

    private CommonDbHelper(Context context, DbConfig config) {
        super(context, config.name, null, config.version);
        this.tables = config.createTables(context);
    }

    public static SQLiteDatabase openDatabase(Context context, DbConfig config) {
        return new CommonDbHelper(context, config).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (BaseDao dao : tables) {
            dao.onCreateTable(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (BaseDao dao : tables) {
            dao.onUpgradeTable(db, oldVersion, newVersion);
        }
    }

    public abstract static class DbConfig {
        final String name;
        final int version;

        public DbConfig(String name, int version) {
            this.name = name;
            this.version = version;
        }

        public abstract List<BaseDao> createTables(Context context);
    }
}
