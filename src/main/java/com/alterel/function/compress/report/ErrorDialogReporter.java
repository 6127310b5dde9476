package com.alterel.function.compress.report;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * Report of the compression-failed dialog (1: shown, 2: closed).
 */
public class ErrorDialogReporter extends DeviceInfo {

    public ErrorDialogReporter() {
        super("cleanmasterlite_compress_error");
    }

    public static ErrorDialogReporter create(byte action) {
        ErrorDialogReporter reporter = new ErrorDialogReporter();
        reporter.set("action", action);
        return reporter;
    }
}
