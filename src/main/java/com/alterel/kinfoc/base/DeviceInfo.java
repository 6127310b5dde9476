package com.alterel.kinfoc.base;

import com.alterel.kinfoc.KInfocReporter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a report table: the table's name and its fields in the order they were set. A
 * subclass names its table and sets its fields; report() records the row.
 */
public class DeviceInfo {
    private final String mTable;
    private final Map<String, String> mFields = new LinkedHashMap<String, String>();

    public DeviceInfo(String table) {
        mTable = table;
    }

    public DeviceInfo set(String key, String value) {
        mFields.put(key, value == null ? "" : value.replace("&", "_"));
        return this;
    }

    public DeviceInfo set(String key, long value) {
        return set(key, String.valueOf(value));
    }

    public DeviceInfo set(String key, boolean value) {
        return set(key, value ? "1" : "0");
    }

    /** Clears the fields, then lets the subclass put its defaults back. */
    public void reset() {
        mFields.clear();
        resetFields();
    }

    public void resetFields() {
    }

    /** Records the row with the fields set so far. */
    public void commit() {
        KInfocReporter.getInstance().report(mTable, toString());
    }

    public void report() {
        commit();
    }

    public void send() {
        report();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : mFields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
