package com.alterel.function.cpu.report;

import com.alterel.kinfoc.base.DeviceInfo;

/** How long a page of the CPU cooler was looked at, in seconds. */
public class StayTimeReport extends DeviceInfo {

    public StayTimeReport() {
        super("cleanmasterlite_cpu_stay");
    }

    public static StayTimeReport create(int page, int seconds) {
        StayTimeReport r = new StayTimeReport();
        r.set("page", page);
        r.set("time", seconds);
        return r;
    }
}
