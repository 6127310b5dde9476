/*
 * Forwards a billing result to the splash activity: in VIP-check mode it shows the SKU options,
 * otherwise it routes onward, and in both cases it then finishes the splash.
 */
package com.alterel.function.main;

import com.meditation.billing.callback.VipCheckListener;

// VIP check callback
class VipCheckCallback implements VipCheckListener {

    final MiniSplashActivity activity;
    final boolean isVipCheck;

    VipCheckCallback(MiniSplashActivity activity, boolean isVipCheck) {
        this.activity = activity;
        this.isVipCheck = isVipCheck;
    }

    @Override
    public void onBillingResult(boolean isVip) {
        if (isVipCheck) {
            activity.showMultipleSku(isVip);
        } else {
            activity.routeAfterSplash(isVip);
        }
        activity.finishSplash();
    }
}
