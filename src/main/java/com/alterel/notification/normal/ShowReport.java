/*
 * Fills one record with operation, reasonId and styleType and commits it through the DeviceInfo
 * base. The no-argument constructor targets a fixed table name.
 */
package com.alterel.notification.normal;

import com.alterel.kinfoc.base.DeviceInfo;

public class ShowReport
        extends DeviceInfo {
    public int operation;
    public int reasonId;
    public int styleType;

    public ShowReport(String tableName) {
        super(tableName);
    }

    public ShowReport() {
        this("cmmini_lag_lockershow");
    }

    public void report() {
        set("op", operation);
        set("reasonid", reasonId);
        set("stype", styleType);
        commit();
    }
}
