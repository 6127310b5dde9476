package com.alterel.ncmanager.data.report;

public class FeedbackEvent extends NcReport {
    public FeedbackEvent() {
        super("cmlite_nc_feedback");
    }

    public FeedbackEvent setReasonType(byte reasonType) {
        put("reasonType", reasonType);
        return this;
    }

    public FeedbackEvent setDaysSinceEnable(int daysSinceEnable) {
        put("daysSinceEnable", daysSinceEnable);
        return this;
    }
}
