package com.alterel.service;

/**
 * Sends one crash report request off the service's thread.
 */
class ReportTask implements Runnable {
    private final CrashReportService service;
    private final String url;

    ReportTask(CrashReportService service, String url) {
        this.service = service;
        this.url = url;
    }

    @Override
    public void run() {
        service.requestUrl(url);
    }
}
