/*
 * Handles the usage guide dialog. The checkbox state is copied into the activity, and on dismissal
 * the result code decides what is saved or started.
 */
package com.alterel.function.power.acc.ui;

import com.alterel.function.power.acc.support.DialogUtil;

class UsageGuideDialogListener implements DialogUtil.DialogListener
{
    final AppStandbyMainActivity activity;

    UsageGuideDialogListener(AppStandbyMainActivity acc)
    {
        this.activity = acc;
    }

    @Override
    public void onShow()
    {

    }

    @Override
    public void onCheckBoxCheckChanged(boolean flag)
    {
        activity.mIsOpenUsageDlgNoNeed = flag;
    }

    @Override
    public void onDismiss(int i)
    {
        // Only codes 2 and 1 are handled; any other dismissal code does nothing.
        if(i == 2)
        {
            // dialog declined: either never ask again or remember when it was shown
            if(activity.mIsOpenUsageDlgNoNeed)
            {
                activity.mServiceConfigMgr.setOpenUsageDlgNotShow(true);
            } else
            {
                activity.mServiceConfigMgr.setOpenUsageDlgNoNeedClickTime(System.currentTimeMillis());
            }
        } else
        if(i == 1)
        {
            // For code 1, the guide is fetched, given a callback that writes its result back to
            // the activity, and then started; the callback is set before startShow.
            activity.mOpenUsageDlgControl = StandbyOpenUsageGuide.getInstance(activity);
            activity.mOpenUsageDlgControl.setOpenUsageCallback(new UsageOpenCallback(this));
            activity.mOpenUsageDlgControl.startShow();
        }
    }
}
