package com.alterel.function.power.acc.ui;

import com.alterel.function.power.acc.support.AccessibilityController;

class AppStandbyUIClosure implements Runnable {
    final AppStandbyUI ui;

    AppStandbyUIClosure(AppStandbyUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        // Turns automatic accessibility enabling on when posted.
        AccessibilityController.getInstance().setAutoEnabled(true);
    }
}
