package com.alterel.function.main.report;

/**
 * Click row of the home screens: a MainActionReport sent with the click type.
 */
public class MainClickTracker extends MainActionReport {

    public void report(byte clickType) {
        reportClick(clickType);
    }
}
