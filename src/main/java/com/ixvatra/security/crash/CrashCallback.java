package com.ixvatra.security.crash;

import com.alterel.base.crash.CrashReporter;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.service.CrashReportService;
import com.alterel.util.OpLog;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * The app's crash callback: writes the op log and the pending reports before the process goes,
 * on a fatal crash closes the screens so none is left half-working, and sends reports through
 * the crash report service.
 */
public class CrashCallback implements CrashReporter.Callback {
    private final MoSecurityApplication app;

    public CrashCallback(MoSecurityApplication app) {
        this.app = app;
    }

    @Override
    public void onCrash(Throwable e, boolean fatal) {
        OpLog.getInstance().flush();
        KInfocReporter.getInstance().flush();
        if (fatal) {
            app.finishAllActivities();
        }
    }

    @Override
    public void sendReport(String url) {
        CrashReportService.reportCrash(url);
    }
}
