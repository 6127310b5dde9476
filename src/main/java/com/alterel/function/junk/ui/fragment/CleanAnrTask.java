/*
 * Logs a clean ANR, reports it as a compress failure and asks the ActivityManager (the "activity"
 * service) to restart the package named by fragment.m().getPackageName(). Both steps share one
 * try, so an exception while reporting also skips the restart and is only printed.
 */
package com.alterel.function.junk.ui.fragment;

import android.app.ActivityManager;

import com.alterel.function.junk.stats.CompressFailedReport;
import com.alterel.util.OpLog;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.TimerTask;

class CleanAnrTask extends TimerTask {
    final JunkCleanFragment fragment;

    CleanAnrTask(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        OpLog.log("JunkCleanFragment", "clean ANR is detected, just quit!");
        try {
            new CompressFailedReport().reportCompressFailed("ACC clean ANR").report();
            ((ActivityManager) MoSecurityApplication.getAppContext().getSystemService("activity")).restartPackage(this.fragment.m().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
