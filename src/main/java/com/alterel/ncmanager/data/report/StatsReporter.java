package com.alterel.ncmanager.data.report;

public class StatsReporter extends NcReport {
    public StatsReporter() {
        super("cmlite_nc_stats");
    }

    public StatsReporter setSource(int source) {
        put("source", source);
        return this;
    }

    public StatsReporter setAction(int action) {
        put("action", action);
        return this;
    }

    public StatsReporter setReason(int reason) {
        put("reason", reason);
        return this;
    }

    public StatsReporter setResult(int result) {
        put("result", result);
        return this;
    }
}
