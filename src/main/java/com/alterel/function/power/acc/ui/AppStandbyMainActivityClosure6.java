package com.alterel.function.power.acc.ui;

class AppStandbyMainActivityClosure6 implements Runnable
{
    final AppStandbyMainActivity activity;

    AppStandbyMainActivityClosure6(AppStandbyMainActivity appstandbymainactivity)
    {
        this.activity = appstandbymainactivity;
    }

    /**
     * Stops the scanning view if it still exists.
     */
    public void run()
    {
        if(activity.mScanningView != null)
            activity.mScanningView.finishSweep();
    }
}
