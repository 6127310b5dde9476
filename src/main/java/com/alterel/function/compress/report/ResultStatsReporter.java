package com.alterel.function.compress.report;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * Report of the result page: what was done (1: shown, 2/3/4: original played/shared/deleted,
 * 5/6/7: compressed video played/shared/deleted) and whether it concerns the compressed video.
 */
public class ResultStatsReporter extends DeviceInfo {

    public ResultStatsReporter() {
        super("cleanmasterlite_compress_result");
    }

    public static ResultStatsReporter create(boolean switchFlag, byte action) {
        ResultStatsReporter reporter = new ResultStatsReporter();
        reporter.set("isresult", switchFlag);
        reporter.set("action", action);
        return reporter;
    }
}
