package com.alterel.function.compress.report;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * Report of the video list page (1: shown with videos, 4: left from the list).
 */
public class PageStatsReporter extends DeviceInfo {

    public PageStatsReporter() {
        super("cleanmasterlite_compress_page");
    }

    public static PageStatsReporter create(byte action) {
        PageStatsReporter reporter = new PageStatsReporter();
        reporter.set("action", action);
        return reporter;
    }
}
