package com.alterel.function.compress.report;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * Report of the stop-compression dialog (1: shown, 2: stopped, 3: went on).
 */
public class StopDialogReporter extends DeviceInfo {

    public StopDialogReporter() {
        super("cleanmasterlite_compress_stop");
    }

    public static StopDialogReporter create(byte action) {
        StopDialogReporter reporter = new StopDialogReporter();
        reporter.set("action", action);
        return reporter;
    }
}
