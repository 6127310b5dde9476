/*
 * Wraps the activity's setMainContentData in a Runnable so it can be posted and run later.
 */
package com.alterel.function.power.acc.ui;

class MainContentDataRunnable implements Runnable
{
    final AppStandbyMainActivity activity;

    MainContentDataRunnable(AppStandbyMainActivity appstandbymainactivity)
    {
        this.activity = appstandbymainactivity;
    }

    public void run()
    {
        activity.setMainContentData();
    }
}
