/*
 * Handles a press of the bottom button. With no adapter or no groups it closes the activity;
 * otherwise it hands the checked process models to the standby time helper, saves the running
 * power size and opens the one-tap standby screen.
 */
package com.alterel.function.power.acc.ui;

import com.alterel.boost.powerengine.process.ProcessModel;

import java.util.List;

class BottomBtnClickRunnable implements Runnable
{
    final AppStandbyMainActivity activity;

    BottomBtnClickRunnable(AppStandbyMainActivity appstandbymainactivity)
    {
        this.activity = appstandbymainactivity;
    }

    public void run()
    {
        if(activity.mAdapter == null || activity.mAdapter.getGroupCount() <= 0)
        {
            activity.finish();
        } else
        {
            List<ProcessModel> list = activity.mAdapter.getCheckedData();
            // If nothing is checked, the activity stays open, posts handler message 3 and resets
            // the power size to zero; the early return also skips setting the reporter flag.
            if(list.isEmpty())
            {
                activity.mHandler.sendEmptyMessage(3);
                activity.mCurrPowerSize = 0;
                return;
            }
            AppStandbyTimeHelper.getInstance().setProcModels(list);
            activity.mServiceConfigMgr.setAppStandbyPowerSaveSize(activity.mCurrPowerSize);
            OnetapStandbyActivity.gotoOnetapStandbyActivity(activity, 1, false, 0);
            activity.mIsClickToStandby = true;
        }
        activity.mOpReporter.hibernateDisabled = true;
    }
}
