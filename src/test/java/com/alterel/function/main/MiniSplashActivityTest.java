package com.alterel.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.alterel.device.DeviceSettings;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MiniSplashActivityTest {

    @Test
    public void aFirstStartAsksForConsentAndALaterStartGoesStraightHome() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MiniSplashActivity.class.getName(), launch.getComponent().getClassName());
        assertFalse(DeviceSettings.isEulaAllowed());
        MiniSplashActivity splash = Robolectric.buildActivity(MiniSplashActivity.class, launch).setup().get();

        splash.findViewById(R.id.splash_privacy).performClick();
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertTrue(privacy.getStringExtra("url").endsWith("/privacy"));

        splash.findViewById(R.id.splash_agree).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(DeviceSettings.isEulaAllowed());
        // Billing answers "not VIP" and no offer is configured, so the splash opens the home screen.
        assertEquals(MiniMainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MiniSplashActivity again = Robolectric.buildActivity(MiniSplashActivity.class, launch).setup().get();
        assertNull(again.findViewById(R.id.splash_agree));
        assertEquals(MiniMainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
