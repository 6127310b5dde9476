package com.alterel.ncmanager.data.report;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the notification cleaner's reports: fields are collected by name and written to the
 * log under the report's table name when reported.
 */
public abstract class NcReport {
    private final String table;
    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    protected NcReport(String table) {
        this.table = table;
    }

    protected final void put(String key, Object value) {
        fields.put(key, value);
    }

    public void reset() {
        fields.clear();
    }

    public void report() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        DataLogger.log(table, sb.toString());
    }

    public final void submit() {
        report();
    }
}
