/*
 * Stops the scanning view's sweep when run, and does nothing if the activity has no scanning view.
 */
package com.alterel.function.power.acc.ui;

class FinishSweepRunnable implements Runnable
{
    final AppStandbyMainActivity activity;

    FinishSweepRunnable(AppStandbyMainActivity appstandbymainactivity)
    {
        this.activity = appstandbymainactivity;
    }

    public void run()
    {
        if(activity.mScanningView != null)
            activity.mScanningView.finishSweep();
    }
}
