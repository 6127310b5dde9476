package com.alterel.kinfoc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alterel.kinfoc.base.InfocEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Usage reporting: each report is a table name and a "key=value&key=value" row. Rows are appended
 * to the local store (files/kinfoc/reports.txt) as they come; rows made before the app's context is
 * known wait in memory until flush. Nothing leaves the device.
 */
public class KInfocReporter {
    static final String STORE_DIR = "kinfoc";
    static final String STORE_FILE = "reports.txt";

    private static final KInfocReporter sInstance = new KInfocReporter();

    private final List<String> mPending = new ArrayList<String>();

    public static KInfocReporter getInstance() {
        return sInstance;
    }

    /** Called once at start: writes what was reported before the context was known. */
    public static void init() {
        sInstance.flush();
    }

    public boolean report(String table) {
        return report(table, "");
    }

    public boolean report(String table, Bundle extra) {
        return report(table, toData(extra));
    }

    /**
     * Records one row; returns false when the user turned reporting off or the table has no name.
     */
    public boolean report(String table, String data) {
        if (!ReportSwitch.isReportAllowed() || TextUtils.isEmpty(table)) {
            return false;
        }
        String row = table + "|" + (data == null ? "" : data) + "|" + System.currentTimeMillis();
        synchronized (mPending) {
            mPending.add(row);
        }
        flush();
        return true;
    }

    public boolean report(String table, String data, boolean profession) {
        return report(table, data);
    }

    public boolean reportProfession(String table, String data) {
        return report(table, data);
    }

    public boolean reportImmediately(String table, String data) {
        return report(table, data);
    }

    /** A screen was shown: the page is the activity's class name, the extras come from the bundle. */
    public boolean reportPage(Activity activity, Bundle extra) {
        String data = "page=" + activity.getClass().getSimpleName();
        String rest = toData(extra);
        return report("cleanmasterlite_page_active", rest.length() == 0 ? data : data + "&" + rest);
    }

    /** Joins names and values as "n1=v1&n2=v2"; the shorter array bounds the pairs. */
    public static String buildData(String[] names, String[] values) {
        StringBuilder sb = new StringBuilder();
        int n = Math.min(names.length, values.length);
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(names[i]).append('=').append(values[i]);
        }
        return sb.toString();
    }

    /** Writes the rows that wait in memory to the local store, once the context is known. */
    public void flush() {
        Context context = InfocEnvironment.getContext();
        if (context == null) {
            return;
        }
        List<String> rows;
        synchronized (mPending) {
            if (mPending.isEmpty()) {
                return;
            }
            rows = new ArrayList<String>(mPending);
            mPending.clear();
        }
        File dir = new File(context.getFilesDir(), STORE_DIR);
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, STORE_FILE), true);
            for (String row : rows) {
                out.write((row + "\n").getBytes("UTF-8"));
            }
        } catch (IOException e) {
            synchronized (mPending) {
                mPending.addAll(0, rows);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String toData(Bundle extra) {
        if (extra == null) {
            return "";
        }
        String[] keys = new TreeSet<String>(extra.keySet()).toArray(new String[0]);
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = String.valueOf(extra.get(keys[i]));
        }
        return buildData(keys, values);
    }
}
