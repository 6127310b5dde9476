package com.alterel.function.power.acc.ui;

class AppStandbyMainActivityClosure13 implements Runnable
{
    final AppStandbyMainActivity activity;

    AppStandbyMainActivityClosure13(AppStandbyMainActivity appstandbymainactivity)
    {
        this.activity = appstandbymainactivity;
    }

    /**
     * Runs the activity's data report, for posting to a handler or thread.
     */
    public void run()
    {
        activity.reportData();
    }
}
