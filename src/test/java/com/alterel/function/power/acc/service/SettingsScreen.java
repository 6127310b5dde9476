package com.alterel.function.power.acc.service;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alterel.function.accessibility.base.AccessibilityKillService;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Settings' app-details screen and its force-stop confirm dialog, which the host lacks, as views whose ids the service looks up. */
public class SettingsScreen {
    private static final int FORCE_STOP_ID = 0x7e000001;
    public final List<String> clicks = new ArrayList<>();
    private final LinearLayout details;
    private final LinearLayout dialog;

    public SettingsScreen() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        Context ids = new SettingsIds(settings);
        details = new LinearLayout(ids);
        dialog = new LinearLayout(ids);
        details.addView(button(ids, FORCE_STOP_ID, "force stop"));
        dialog.addView(button(ids, android.R.id.button1, "ok"));
        LinearLayout content = new LinearLayout(settings);
        content.addView(details);
        content.addView(dialog);
        settings.setContentView(content);
        content.getViewRootImpl().dispatchAppVisibility(true); // else the window stays GONE: no view is shown
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The details screen shows (the service clicks force stop), then the dialog (it clicks OK), then the details screen again. */
    public void forceStop(AccessibilityKillService acc) {
        acc.onAccessibilityEvent(event("com.android.settings.applications.InstalledAppDetailsTop", details));
        acc.onAccessibilityEvent(event("android.app.AlertDialog", dialog));
        acc.onAccessibilityEvent(event("com.android.settings.applications.InstalledAppDetailsTop", details));
    }

    private Button button(Context context, int id, final String name) {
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
