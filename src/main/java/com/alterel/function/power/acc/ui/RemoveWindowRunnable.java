/*
 * Tears down the cover window at most once per show: mWaitDestroy is always cleared, and the rest
 * runs only while mIsShowWindow is true. That flag is cleared before the CoverManager end, clear
 * and quit calls, so a second run does nothing.
 */
package com.alterel.function.power.acc.ui;

class RemoveWindowRunnable implements Runnable {
    final AppStandbyUI ui;

    RemoveWindowRunnable(AppStandbyUI ui) {
        this.ui = ui;
    }

        @Override
        public void run() {
        ui.mWaitDestroy = false;
        if (!ui.mIsShowWindow) {
            return;
            }
        ui.mIsShowWindow = false;

        ui.log("mRemoveWindowRunnable");

            CoverManager.monitorEnd();
            CoverManager.clear();
            CoverManager.quit();
        }
    }
