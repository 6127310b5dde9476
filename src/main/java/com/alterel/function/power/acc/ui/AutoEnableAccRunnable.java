/*
 * When run, switches the AccessibilityController singleton to auto-enabled; run never reads the
 * stored ui.
 */
package com.alterel.function.power.acc.ui;

import com.alterel.function.power.acc.support.AccessibilityController;

class AutoEnableAccRunnable implements Runnable {
    final AppStandbyUI ui;

    AutoEnableAccRunnable(AppStandbyUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        AccessibilityController.getInstance().setAutoEnabled(true);
    }
}
