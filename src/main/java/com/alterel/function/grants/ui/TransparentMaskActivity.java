/*
 * Opens the system settings screen for the requested permission from a transparent activity, then
 * reports back when the user returns. Each create or new intent reads the extras and dispatches on
 * the type byte: 1 opens accessibility settings and 2 opens usage access settings. Both launches
 * use request code 9 and post a recheck 200 ms later on the app's main handler. onActivityResult
 * broadcasts PERMISSION_ACTION with the type, dismisses every pop window and finishes the activity
 * unless accessibility was granted.
 */
package com.alterel.function.grants.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.function.accessibility.util.AccessibilityServiceChecker;
import com.alterel.util.ActivityUtil;
import com.alterel.util.UsageAccessUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.AppInfo;
import com.ixvatra.security.core.MoSecurityApplication;

public class TransparentMaskActivity extends GATrackedBaseActivity {
    /**
     * Broadcast action built from the app's package name. Receivers match on this exact string and
     * read the type from "permission_type_key".
     */
    public static final String PERMISSION_ACTION = AppInfo.getAppPackageName() + ".acc_or_usage.permission";

    /**
     * 类型 1 为辅助功能引导，2 为使用统计引导
     */
    byte permissionType;
    String guideTips;
    boolean showPop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.style.Transparent);
        // Settings open straight from onCreate, so each fresh launch goes to the settings screen
        // at once.
        readIntentExtras();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so readIntentExtras, which reads getIntent(), sees
        // the new extras instead of those from the first launch.
        setIntent(intent);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // A missing type defaults to 1, the accessibility path.
        permissionType = getIntent().getByteExtra("permission_type", (byte) 1);
        guideTips = getIntent().getStringExtra("guide_tips");
        showPop = getIntent().getBooleanExtra("show_pop", false);
        // Every read of the extras also opens settings, so a new intent to a running instance
        // opens them again.
        dispatchPermissionType();
    }

    public static void start(Context context, byte type, String guideTips, boolean showPop) {
        Intent intent = new Intent(context, TransparentMaskActivity.class);
        intent.putExtra("permission_type", type);
        intent.putExtra("guide_tips", guideTips);
        intent.putExtra("show_pop", showPop);
        // CLEAR_TOP together with SINGLE_TOP brings an existing instance forward and delivers the
        // intent to onNewIntent instead of creating another instance. NEW_TASK allows the start
        // from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtil.startActivitySafely(context, intent);
    }

    public static void startWithOptions(Context context, byte type, String guideTips,
            boolean showPop, boolean isFromOverlay, boolean isTwoStepsPermission) {
        // A null context falls back to the application context, which then needs NEW_TASK below.
        if (context == null) {
            context = MoSecurityApplication.getAppContext();
        }
        Intent intent = new Intent(context, TransparentMaskActivity.class);
        intent.putExtra("permission_type", type);
        intent.putExtra("guide_tips", guideTips);
        intent.putExtra("show_pop", showPop);
        intent.putExtra("is_from_ovaerlay", isFromOverlay);
        intent.putExtra("is_two_type", isTwoStepsPermission);
        // Starting from a context that is not an activity requires NEW_TASK; started from an
        // activity, the new screen joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtil.startActivitySafely(context, intent);
    }

    private void dispatchPermissionType() {
        // Types other than 1 and 2 open nothing.
        switch (permissionType) {
            case 1:
                openAccessibilitySettings();
                break;
            case 2:
                openUsageAccessSettings();
                break;
        }
    }

    private void openAccessibilitySettings() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NO_HISTORY keeps the settings screen out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivityForResult(intent, 9);
        scheduleRecheck();
    }

    private void openUsageAccessSettings() {
        // The usage access settings action exists only from Lollipop on, so older devices get
        // neither the screen nor the recheck.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivityForResult(intent, 9);
        scheduleRecheck();
    }

    private void scheduleRecheck() {
        Handler handler = MoSecurityApplication.getInstance().getMainHandler();
        // TransparentMaskTask receives both this activity and the handler, and it runs 200 ms
        // after the settings screen is requested.
        handler.postDelayed(new TransparentMaskTask(this, handler), 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 is the one both settings launches use, so results with any other code are
        // ignored here.
        if (requestCode == 9) {
            boolean permissionGranted = false;
            switch (permissionType) {
                case 1:
                    permissionGranted = AccessibilityServiceChecker.isAccessibilityServiceEnabled();
                    break;
                case 2:
                    // Usage access counts as granted only when the settings screen exists and the
                    // permission is held.
                    if (UsageAccessUtil.hasUsageAccessSettings(this)
                            && UsageAccessUtil.hasUsageStatsPermission()) {
                        permissionGranted = true;
                    }
                    break;
            }
            Intent intent = new Intent(PERMISSION_ACTION);
            // The broadcast carries only the type, so receivers learn which permission was handled
            // but not the outcome.
            intent.putExtra("permission_type_key", permissionType);
            sendBroadcast(intent);
            // The settings screen is left, granted or not: the guide over it ends.
            PopWindowManager.getInstance().dismissAll();
            // Accessibility granted keeps the activity open. Accessibility refused, or usage
            // access whether granted or not, finishes it.
            if (permissionGranted && permissionType != 2) {
                return;
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
