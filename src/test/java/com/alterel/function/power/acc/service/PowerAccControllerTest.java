package com.alterel.function.power.acc.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alterel.function.accessibility.base.AccessibilityKillService;
import com.alterel.function.power.acc.aidl.IPowerAccCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PowerAccControllerTest {
    private static final String PKG = "com.example.drain";
    private static final int FORCE_STOP_ID = 0x7e000001;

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

        // Settings' details screen and its confirm dialog, as views whose ids the service looks up.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        Context ids = new SettingsIds(settings);
        final List<String> clicks = new ArrayList<>();
        LinearLayout details = new LinearLayout(ids);
        LinearLayout dialog = new LinearLayout(ids);
        details.addView(button(ids, FORCE_STOP_ID, "force stop", clicks));
        dialog.addView(button(ids, android.R.id.button1, "ok", clicks));
        LinearLayout content = new LinearLayout(settings);
        content.addView(details);
        content.addView(dialog);
        settings.setContentView(content);
        content.getViewRootImpl().dispatchAppVisibility(true); // else the window stays GONE: no view is shown
        shadowOf(Looper.getMainLooper()).idle();

        acc.get().onAccessibilityEvent(event("com.android.settings.applications.InstalledAppDetailsTop", details));
        assertEquals(Collections.singletonList("force stop"), clicks);
        acc.get().onAccessibilityEvent(event("android.app.AlertDialog", dialog));
        assertEquals(2, clicks.size());
        acc.get().onAccessibilityEvent(event("com.android.settings.applications.InstalledAppDetailsTop", details));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(Collections.singletonList(PKG + " 1 0 true"), reports);
        PowerAccController.getInstance().onUnbind(null);
        acc.destroy();
    }

    private static Button button(Context context, int id, final String name, final List<String> clicks) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(name);
            }
        });
        return button;
    }

    /** A window-state event from Settings whose source is the view's node, connected to its window. */
    private static AccessibilityEvent event(String className, View source) {
        new AccessibilityNodeInfo().setQueryFromAppProcessEnabled(source, true); // real nodes from here on
        AccessibilityNodeInfo node = source.createAccessibilityNodeInfo();
        node.setQueryFromAppProcessEnabled(source, true);
        node.setSealed(true);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        event.setClassName(className);
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(node);
        return event;
    }

    /** Resolves Settings' force-stop button id, which the app's own resources don't hold. */
    private static class SettingsIds extends ContextWrapper {
        private final Resources resources;

        SettingsIds(Context base) {
            super(base);
            Resources r = base.getResources();
            resources = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                @Override
                public int getIdentifier(String name, String defType, String defPackage) {
                    return "com.android.settings:id/force_stop_button".equals(name)
                            ? FORCE_STOP_ID : super.getIdentifier(name, defType, defPackage);
                }
            };
        }

        @Override
        public Resources getResources() {
            return resources;
        }
    }
}
