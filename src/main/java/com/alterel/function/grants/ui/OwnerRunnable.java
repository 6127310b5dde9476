/*
 * Starts the pop window's intro animation when run, so a plain or delayed post can defer that
 * start.
 */
package com.alterel.function.grants.ui;

class OwnerRunnable implements Runnable {
    final PermissionGuidePopWindow popWindow;

    OwnerRunnable(PermissionGuidePopWindow permissionGuidePopWindow) {
        this.popWindow = permissionGuidePopWindow;
    }

    @Override
    public void run() {
        this.popWindow.startIntroAnimation();
    }
}
