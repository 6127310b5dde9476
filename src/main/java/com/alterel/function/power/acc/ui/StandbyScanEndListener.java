/*
 * Records the scan animation's start time in the activity's mScanningStartTime and posts handler
 * message 5 when the animation ends.
 */
package com.alterel.function.power.acc.ui;

import com.alterel.function.power.acc.ui.widget.ScanCallbacks;

class StandbyScanEndListener implements ScanCallbacks.ScanEndListener
{
	final AppStandbyMainActivity activity;

    StandbyScanEndListener(AppStandbyMainActivity appstandbymainactivity)
    {
        activity = appstandbymainactivity;
    }

    public void onStart()
    {
        activity.mScanningStartTime = System.currentTimeMillis();
    }

    public void onEnd()
    {
        activity.mHandler.sendEmptyMessage(5);
    }
}
