package com.alterel.function.cpu.report;

import com.alterel.kinfoc.base.DeviceInfo;

/** How a visit of the CPU cooler ended: state, temperature, whether it cooled, and where it came from. */
public class CoolStatusReport extends DeviceInfo {

    public CoolStatusReport() {
        super("cleanmasterlite_cpu_status");
    }

    public static CoolStatusReport create(int state, int temperature, int cleaned, int stateCode, int count,
            int rotated, int from, int from2) {
        CoolStatusReport r = new CoolStatusReport();
        r.set("state", state);
        r.set("temp", temperature);
        r.set("cleaned", cleaned);
        r.set("code", stateCode);
        r.set("count", count);
        r.set("rotated", rotated);
        r.set("from", from);
        r.set("from2", from2);
        return r;
    }
}
