package com.alterel.ncmanager.data.report;

public class DurationReport extends NcReport {
    public DurationReport() {
        super("cmlite_nc_duration");
    }

    public DurationReport setType(byte type) {
        put("type", type);
        return this;
    }

    public DurationReport setDuration(int duration) {
        put("duration", duration);
        return this;
    }
}
