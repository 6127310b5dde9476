package com.alterel.ncmanager.data.report;

public class ClickReport extends NcReport {
    public ClickReport() {
        super("cmlite_nc_click");
    }

    public ClickReport setType(byte type) {
        put("type", type);
        return this;
    }

    public ClickReport setCount(int count) {
        put("count", count);
        return this;
    }

    public ClickReport setSource(int source) {
        put("source", source);
        return this;
    }

    public ClickReport setPosition(int position) {
        put("position", position);
        return this;
    }

    public ClickReport setDuration(int duration) {
        put("duration", duration);
        return this;
    }

    public ClickReport setResult(byte result) {
        put("result", result);
        return this;
    }
}
