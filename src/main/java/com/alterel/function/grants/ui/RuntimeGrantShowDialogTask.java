/*
 * Shows the activity's guide popup when run, unless the activity has been flagged destroyed in the
 * meantime.
 */
package com.alterel.function.grants.ui;

class RuntimeGrantShowDialogTask implements Runnable {

    RuntimeGrantShowDialogTask(RuntimePermissionActivity activity) {
        this.activity = activity;
    }

    final RuntimePermissionActivity activity;

    @Override
    public void run() {
        if (activity.isDestroyed) {
            return;
        }

        activity.guidePopup.show();
    } 
}
