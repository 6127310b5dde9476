package com.alterel.function.power.acc.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.alterel.function.accessibility.base.AccessibilityKillService;
import com.alterel.function.power.acc.aidl.IPowerAccCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PowerAccControllerTest {
    private static final String PKG = "com.example.drain";

    /**
     * The standby of an installed user app opens its details settings; on the Settings events the
     * accessibility service hands on, the controller clicks the force-stop button, then the
     * confirm dialog's OK, and on the details screen's return the app is reported stopped (0).
     */
    @Test
    public void standbyClicksForceStopAndOkThenReportsTheAppStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        shadowOf(app.getPackageManager()).installPackage(info);
        ServiceController<AccessibilityKillService> acc = Robolectric.buildService(AccessibilityKillService.class).create();

        final List<String> reports = new ArrayList<>();
        PowerAccServiceImpl impl = PowerAccServiceImpl.getInstance();
        impl.registerCallback(new IPowerAccCallback.Stub() {
            public void onAppsUpdated(List<String> list, int i) {}
            public void onAutoModeChanged(boolean z) {}
            public void onEnabledChanged(boolean z) {}
            public void onPackageEvent(String pkg) {}
            public void onPackageDetail(String pkg, int step, int ret, boolean finished) {
                reports.add(pkg + " " + step + " " + ret + " " + finished);
            }
        });
        assertEquals(0, impl.queryAppStatus(1, Collections.singletonList(PKG)));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:" + PKG, opened.getDataString());

        SettingsScreen settings = new SettingsScreen();
        settings.forceStop(acc.get());
        assertEquals(java.util.Arrays.asList("force stop", "ok"), settings.clicks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(Collections.singletonList(PKG + " 1 0 true"), reports);
        PowerAccController.getInstance().onUnbind(null);
        acc.destroy();
    }
}
