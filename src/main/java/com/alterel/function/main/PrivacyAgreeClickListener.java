/*
 * Stores EULA acceptance on click, then asks the splash activity to check GDPR consent; the flag
 * is written before that check begins.
 */
package com.alterel.function.main;

import android.view.View;

import com.alterel.device.DeviceSettings;

// Privacy agree click listener
class PrivacyAgreeClickListener implements View.OnClickListener {

    final MiniSplashActivity activity;

    PrivacyAgreeClickListener(MiniSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DeviceSettings.setEulaAllowed(true);
        activity.checkGdprConsent();
    }
}
