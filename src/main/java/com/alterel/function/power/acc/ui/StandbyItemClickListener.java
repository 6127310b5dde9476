/*
 * When a list item is toggled, updates the bottom button label and adjusts the running power total
 * by that app's estimated power size.
 */
package com.alterel.function.power.acc.ui;

import com.alterel.boost.powerengine.process.ProcessModel;

class StandbyItemClickListener implements AppStandbyMainAdapter.onItemClickListener
{
    final AppStandbyMainActivity activity;

    StandbyItemClickListener(AppStandbyMainActivity appstandbymainactivity)
    {
        this.activity = appstandbymainactivity;
    }

    public void onClick(int i, int j, ProcessModel processmodel)
    {
        if(processmodel == null)
        {
            return;
        }
        activity.updateBottomBtnText();
        // The incoming j is overwritten here; the calculator's power size for the package replaces
        // it.
        j = activity.mPowerCalculator.getPowerSizeByApp(processmodel.getPackageName());
        if(processmodel.isEnabled())
        {
            activity.mCurrPowerSize = activity.mCurrPowerSize + j;
            activity.mIsClickChecked = true;
        } else
        {
            activity.mCurrPowerSize = activity.mCurrPowerSize - j;
            activity.mIsClickUnCheck = true;
        }
        // The total is clamped at zero, so unchecking cannot leave it negative; for example, 5
        // minus 8 stores 0.
        if(activity.mCurrPowerSize <= 0)
            activity.mCurrPowerSize = 0;
        activity.updateTopDesc(true, activity.mHasCheckedData);
    }
}
