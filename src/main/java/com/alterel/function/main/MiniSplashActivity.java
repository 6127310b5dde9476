package com.alterel.function.main;

import android.os.Bundle;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.device.DeviceSettings;
import com.alterel.policy.gdpr.GdprManager;
import com.alterel.ui.sku.manager.SkuManager;
import com.alterel.ui.sku.module.pack.SplashMultipleSkuActivity;
import com.alterel.ui.sku.module.splash.SplashSkuActivity;
import com.cmcm.lite.R;

/**
 * The first-run screen: the user agrees to the terms (the privacy policy one tap away), then to
 * GDPR where it applies; then the subscription offer is shown to a user who is not VIP, and the
 * home screen opens.
 */
public class MiniSplashActivity extends GATrackedBaseActivity {

    /** "extras_where" the next screen gets: opened from the splash. */
    static final int FROM_SPLASH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceSettings.isEulaAllowed()) {
            checkGdprConsent();
            return;
        }
        setContentView(R.layout.activity_mini_splash);
        findViewById(R.id.splash_agree).setOnClickListener(new PrivacyAgreeClickListener(this));
        findViewById(R.id.splash_privacy).setOnClickListener(new LocalWebClickListener(this));
    }

    /** GDPR consent where it applies; without it the splash goes on. */
    final void checkGdprConsent() {
        if (GdprManager.getInstance().shouldShowConsent()) {
            GdprManager.getInstance().showPolicyDialog(this, new GdprResultHandler(this));
        } else {
            startSku(true);
        }
    }

    /** Asks billing whether the user is VIP; isVipCheck picks the multi-offer screen. */
    final void startSku(boolean isVipCheck) {
        SkuManager.queryBilling(this, new VipCheckCallback(this, isVipCheck));
    }

    final void showMultipleSku(boolean isVip) {
        if (!isVip && SkuManager.isSkuEnabled()) {
            SplashMultipleSkuActivity.launch(this, FROM_SPLASH);
        } else {
            MainActivity.start(this, FROM_SPLASH);
        }
    }

    final void routeAfterSplash(boolean isVip) {
        if (!isVip && SkuManager.isSkuPromptEnabled()) {
            SplashSkuActivity.start(this, FROM_SPLASH);
        } else {
            MainActivity.start(this, FROM_SPLASH);
        }
    }

    final void finishSplash() {
        finish();
    }
}
