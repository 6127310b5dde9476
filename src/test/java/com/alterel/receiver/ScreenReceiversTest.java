package com.alterel.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alterel.Await;
import com.alterel.base.crash.CrashReporter;
import com.alterel.function.junk.ui.activity.JunkManagerActivityTest;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.service.CrashReportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenReceiversTest {

    private static boolean waitFor(java.util.concurrent.Callable<Boolean> c) throws Exception {
        return Await.until(c, () -> { });
    }

    @Test
    public void screenOffAndUnlockBroadcastsReachTheReceiversThatStartupRegistered() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        JunkManagerActivityTest.awaitStart();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ScreenState.getInstance().isSettled());
        assertFalse(CmConfigPrefs.getInstance(app).isScreenUnlockOn());

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ScreenState.getInstance().isSettled());
        assertTrue(waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CmConfigPrefs.getInstance(app).isScreenUnlockOn();
            }
        }));
    }

    @Test
    public void installReferrerSetsTheChannelFromUtmSource() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=200123&pid=7"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CmConfigPrefs.getInstance(app).getAppChannelId() == 200123;
            }
        }));
        assertTrue(waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "7#null#null".equals(CmConfigPrefs.getInstance(app).getCampaignTrackingSource());
            }
        }));
    }

    @Test
    public void reportedCrashStartsTheReportServiceTowardsTheConfiguredServer() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("crash_report", 0).edit().putString("server_url", "http://127.0.0.1:8099/c").commit();
        shadowOf(app).clearStartedServices();
        CrashReporter.getInstance().report(new IllegalArgumentException("bad"), false);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CrashReportService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("extra_url").startsWith("http://127.0.0.1:8099/c?error=java.lang.IllegalArgumentException"));
    }
}
