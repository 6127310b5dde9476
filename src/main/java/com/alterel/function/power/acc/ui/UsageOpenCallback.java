/*
 * Receives the usage-open result from the guide and stores it in the activity's
 * mIsOpenUsageSuccess, reaching the activity through the owning dialog listener.
 */
package com.alterel.function.power.acc.ui;

class UsageOpenCallback implements StandbyOpenUsageGuide.IOpenUsageCallback
{
    final UsageGuideDialogListener owner;

    UsageOpenCallback(UsageGuideDialogListener uselectionguidedialoglistener)
    {
        this.owner = uselectionguidedialoglistener;
    }

    @Override
    public void openResult(boolean flag)
    {
        owner.activity.mIsOpenUsageSuccess = flag;
    }
}
