package com.alterel.function.boost.stat;

import com.alterel.kinfoc.base.DeviceInfo;

/** What a visit of the boost page did: where it was opened from, whether it cleaned, memory used. */
public class TaskStatReport extends DeviceInfo {

    public TaskStatReport() {
        super("cleanmasterlite_boost_page");
    }

    public static TaskStatReport create(byte from, byte outcome, byte memoryPercent) {
        TaskStatReport report = new TaskStatReport();
        report.set("from", from);
        report.set("op", outcome);
        report.set("mem", memoryPercent);
        return report;
    }
}
