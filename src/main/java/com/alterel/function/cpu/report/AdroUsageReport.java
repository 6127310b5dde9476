package com.alterel.function.cpu.report;

import com.alterel.kinfoc.base.DeviceInfo;

/** A use of the CPU cooler's screen: page, action and result. */
public class AdroUsageReport extends DeviceInfo {

    public AdroUsageReport() {
        super("cleanmasterlite_cpu_usage");
    }

    public static void report(byte page, byte action, byte result) {
        AdroUsageReport r = new AdroUsageReport();
        r.set("page", page);
        r.set("action", action);
        r.set("result", result);
        r.report();
    }
}
