package com.alterel.function.power.acc.ui;

class AppStandbyUIClosure10 implements Runnable {
    final AppStandbyUI ui;

    AppStandbyUIClosure10(AppStandbyUI ui) {
        this.ui = ui;
    }

        @Override
        public void run() {
            if (ui.mUiCb != null) {
            // Reports how many apps were stopped; a null callback skips the report.
            ui.mUiCb.forcestopEnd(ui.mStoppedCount);
            }
        }
}
