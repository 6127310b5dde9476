package com.alterel.function.cpu.report;

import com.alterel.kinfoc.base.DeviceInfo;

/** One app of the CPU cooler's list: its size, score, whether it was checked, and the page state. */
public class CoolDetailReport extends DeviceInfo {

    public CoolDetailReport() {
        super("cleanmasterlite_cpu_detail");
    }

    public static CoolDetailReport create(String pkg, long size, int score, int checked, int state, int cleaned) {
        CoolDetailReport r = new CoolDetailReport();
        r.set("pn", pkg);
        r.set("size", size);
        r.set("score", score);
        r.set("checked", checked);
        r.set("state", state);
        r.set("cleaned", cleaned);
        return r;
    }
}
