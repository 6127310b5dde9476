/*
 * Wraps the activity's reportData in a Runnable so it can be posted and run later.
 */
package com.alterel.function.power.acc.ui;

class ReportDataRunnable implements Runnable
{
    final AppStandbyMainActivity activity;

    ReportDataRunnable(AppStandbyMainActivity appstandbymainactivity)
    {
        this.activity = appstandbymainactivity;
    }

    public void run()
    {
        activity.reportData();
    }
}
