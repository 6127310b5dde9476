/*
 * Shows the activity's permission tip when run, skipping it once the activity is flagged
 * destroyed, since the post may outlive the activity.
 */
package com.alterel.function.grants.ui;

class RuntimeGrantRefreshTask implements Runnable {

    RuntimeGrantRefreshTask(RuntimePermissionActivity activity) {
        this.activity = activity;
    }

    final RuntimePermissionActivity activity;

    @Override
    public void run() {
        if (activity.isDestroyed) {
            return;
        }
        activity.permissionTip.show();
    }
}
