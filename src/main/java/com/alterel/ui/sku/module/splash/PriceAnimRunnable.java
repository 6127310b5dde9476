/*
 * Runs on the UI thread to rebind the splash prices with the fade-in animation.
 */
package com.alterel.ui.sku.module.splash;

class PriceAnimRunnable implements Runnable {
    final SplashSkuActivity activity;

    PriceAnimRunnable(SplashSkuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bindPrices(true);
    }
}
