package com.alterel.ncmanager.data.report;

public class DisturbSettingsReport extends NcReport {
    public DisturbSettingsReport() {
        super("cmlite_nc_disturb");
    }

    public DisturbSettingsReport setAction(byte action) {
        put("action", action);
        return this;
    }

    public DisturbSettingsReport setFeedback(String feedback) {
        put("feedback", feedback);
        return this;
    }

    public DisturbSettingsReport setDays(int days) {
        put("days", days);
        return this;
    }
}
