package com.alterel.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alterel.func.cache.LabelNameModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The label names of paths (table labelname in labelname.db), newest first.
 */
public class LabelNameDao extends SQLiteOpenHelper {
    private static LabelNameDao sInstance;

    private LabelNameDao(Context context) {
        super(context, "labelname.db", null, 1);
    }

    public static synchronized LabelNameDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LabelNameDao(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE labelname (label_id INTEGER PRIMARY KEY, name TEXT, title TEXT, update_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<LabelNameModel> query(String name) {
        List<LabelNameModel> list = new ArrayList<LabelNameModel>();
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT label_id, name, title, update_time FROM labelname WHERE name = ? ORDER BY update_time DESC",
                new String[]{name});
        try {
            while (c.moveToNext()) {
                LabelNameModel m = new LabelNameModel();
                m.labelId = c.getLong(0);
                m.name = c.getString(1);
                m.title = c.getString(2);
                m.updateTime = c.getLong(3);
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
