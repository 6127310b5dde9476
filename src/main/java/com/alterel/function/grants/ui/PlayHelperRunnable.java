package com.alterel.function.grants.ui;

/**
 * Runs the dialog's helper animation when executed; the dialog posts it from onShow with a delay.
 */
class PlayHelperRunnable implements Runnable {
    final PermissionGuideDialog dialog;

    PlayHelperRunnable(PermissionGuideDialog permissionGuideDialog) {
        this.dialog = permissionGuideDialog;
    }

    @Override
    public void run() {
        this.dialog.playHelperAnimation();
    }
}
