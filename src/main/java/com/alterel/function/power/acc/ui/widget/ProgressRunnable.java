/*
 * Runnable that asks the given BatteryProgressBar to apply its image width whenever it is run.
 */
package com.alterel.function.power.acc.ui.widget;

class ProgressRunnable implements Runnable {
    final BatteryProgressBar progressBar;

    ProgressRunnable(BatteryProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void run() {
        progressBar.applyImageWidth();
    }
}
