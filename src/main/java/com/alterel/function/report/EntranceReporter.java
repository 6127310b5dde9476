package com.alterel.function.report;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * Report of the entrance a feature screen was opened from (the video compress screen: 6, 7, 8 by
 * its launch source).
 */
public class EntranceReporter extends DeviceInfo {

    public EntranceReporter() {
        super("cleanmasterlite_entrance");
    }

    public static EntranceReporter create(byte entranceType) {
        EntranceReporter reporter = new EntranceReporter();
        reporter.set("entrance", entranceType);
        return reporter;
    }
}
