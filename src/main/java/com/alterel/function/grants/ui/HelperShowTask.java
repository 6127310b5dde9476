/*
 * Starts the pop window's helper animation when run; the window posts it with a delay once shown.
 */
package com.alterel.function.grants.ui;

class HelperShowTask implements Runnable {

    HelperShowTask(PermissionSettingPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    final PermissionSettingPopWindow popWindow;

    @Override
    public void run() {
        popWindow.showHelper();
    }
}
