/*
 * Passes ui.mStoppedCount to the UI callback's forcestopEnd, if a callback is set; the count is
 * read when the task runs, not when it is built.
 */
package com.alterel.function.power.acc.ui;

class ForcestopEndRunnable implements Runnable {
    final AppStandbyUI ui;

    ForcestopEndRunnable(AppStandbyUI ui) {
        this.ui = ui;
    }

        @Override
        public void run() {
            if (ui.mUiCb != null) {
            ui.mUiCb.forcestopEnd(ui.mStoppedCount);
            }
        }
}
