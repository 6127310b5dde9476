/*
 * Runnable that starts handling every selected entry. It disables the clean button, marks an
 * action in progress, clears both per-type done flags, then locks and refreshes the adapter. Last,
 * it starts the async handler with the selected FREQSTART and CPU packages.
 */
package com.alterel.function.abnormal.ui;

class RefreshScanTask implements Runnable {
    final AbnormalNotifyActivity activity;

    RefreshScanTask(AbnormalNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cleanButton.setEnabled(false);
        activity.actionInProgress = true;

        activity.freqStartDone = false;
        activity.cpuDone = false;

        activity.adapter.setLocked(true);
        activity.adapter.notifyDataSetChanged();

        //handle all options
        AbnormalDetectionUtils.HandleHelper.handleAllAsync(
                null,
                activity,
                activity,
                activity.adapter.getSelectedPackages(AbnormalBaseGroup.Type.FREQSTART),
                activity.adapter.getSelectedPackages(AbnormalBaseGroup.Type.CPU),
                false,
                activity.freezeAllowed);
    }
}
