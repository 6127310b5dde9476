package com.alterel.function.main.report;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * Row sent when the upgrade screen closes: whether the upgrade was new, where the screen was
 * opened from, and whether the update button was pressed.
 */
public class MainExitReporter extends DeviceInfo {

    public MainExitReporter() {
        super("cleanmasterlite_main_exit");
    }

    public static MainExitReporter create(boolean newUpgrade, byte from, boolean clicked) {
        MainExitReporter reporter = new MainExitReporter();
        reporter.set("isnew", (byte) (newUpgrade ? 1 : 0));
        reporter.set("from", from);
        reporter.set("click", (byte) (clicked ? 1 : 0));
        return reporter;
    }
}
