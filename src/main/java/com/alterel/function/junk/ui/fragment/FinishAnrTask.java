/*
 * Handles an ANR at the finish stage like CleanAnrTask: it logs, reports "ACC finish ANR" and
 * requests a restart of the package from fragment.m(). A reporting exception also skips the
 * restart, because both steps sit in one try whose catch only prints.
 */
package com.alterel.function.junk.ui.fragment;

import android.app.ActivityManager;

import com.alterel.function.junk.stats.CompressFailedReport;
import com.alterel.util.OpLog;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.TimerTask;

class FinishAnrTask extends TimerTask {
    final JunkCleanFragment fragment;

    FinishAnrTask(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        OpLog.log("JunkCleanFragment", "finish ANR is detected, just quit!");
        try {
            new CompressFailedReport().reportCompressFailed("ACC finish ANR").report();
            ((ActivityManager) MoSecurityApplication.getAppContext().getSystemService("activity")).restartPackage(this.fragment.m().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
