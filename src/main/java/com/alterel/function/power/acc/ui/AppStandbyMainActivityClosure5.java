package com.alterel.function.power.acc.ui;

class AppStandbyMainActivityClosure5 implements Runnable
{
    final AppStandbyMainActivity activity;

    AppStandbyMainActivityClosure5(AppStandbyMainActivity appstandbymainactivity)
    {
        this.activity = appstandbymainactivity;
    }

    /**
     * Fills the main content, for deferred running.
     */
    public void run()
    {
        activity.setMainContentData();
    }
}
