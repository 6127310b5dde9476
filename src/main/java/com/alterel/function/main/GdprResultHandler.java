/*
 * Routes the consent outcome back to the splash activity: accepting continues to startSku with
 * true, and declining finishes the activity.
 */
package com.alterel.function.main;

import com.alterel.policy.gdpr.GdprCallback;

// GDPR callback
class GdprResultHandler implements GdprCallback {

    final MiniSplashActivity activity;

    GdprResultHandler(MiniSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept() {
        activity.startSku(true);
    }

    @Override
    public void onDecline() {
        activity.finish();
    }
}
