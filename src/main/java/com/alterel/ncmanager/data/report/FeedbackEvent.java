package com.alterel.ncmanager.data.report;

/**
 * The switch-off feedback report, with the reason and how long the cleaner was on.
 */
public class FeedbackEvent extends DisturbSettingsReport {
    public FeedbackEvent setReasonType(byte reasonType) {
        setAction(reasonType);
        return this;
    }

    public FeedbackEvent setDaysSinceEnable(int days) {
        setDays(days);
        return this;
    }
}
