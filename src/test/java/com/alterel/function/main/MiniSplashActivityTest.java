package com.alterel.function.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alterel.device.DeviceSettings;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MiniSplashActivityTest {

    @Test
    public void agreeingStoresConsentAndLeavesTheSplashForTheNextScreen() {
        assertFalse(DeviceSettings.isEulaAllowed());
        MiniSplashActivity splash = Robolectric.buildActivity(MiniSplashActivity.class).setup().get();

        splash.findViewById(R.id.splash_privacy).performClick();
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertTrue(privacy.getStringExtra("url").endsWith("/privacy"));

        splash.findViewById(R.id.splash_agree).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(DeviceSettings.isEulaAllowed());
        // Billing answers "not VIP" here, so the splash hands on to the offer or the home screen.
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
