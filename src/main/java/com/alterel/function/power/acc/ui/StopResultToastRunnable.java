/*
 * Runnable wrapper that calls ui.showStopResultToast, so the toast can be posted to a handler.
 */
package com.alterel.function.power.acc.ui;

class StopResultToastRunnable implements Runnable {
    final AppStandbyUI ui;

    StopResultToastRunnable(AppStandbyUI ui) {
        this.ui = ui;
    }

        @Override
        public void run() {
            ui.showStopResultToast();
        }
}
