package com.alterel.function.power.acc.ui;

class AppStandbyUIClosure3 implements Runnable {
    final AppStandbyUI ui;

    AppStandbyUIClosure3(AppStandbyUI ui) {
        this.ui = ui;
    }

        @Override
        public void run() {
            // Shows the stop-result toast when run.
            ui.showStopResultToast();
        }
}
