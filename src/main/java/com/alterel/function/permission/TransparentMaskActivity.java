/*
 * Provides an invisible activity that opens the system accessibility settings (type 1) or usage
 * access settings (type 2), based on its intent extras. start() packs the permission type, junk
 * size and show-pop flag into the intent. onCreate reads them back, with the type defaulting to 1,
 * opens the matching settings page with request code 9 and posts a finish 200 ms later. For type
 * 1, a result with code 9 broadcasts the current accessibility status under
 * ACTION_PERMISSION_RESULT and then finishes.
 */
package com.alterel.function.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.util.ActivityUtil;
import com.alterel.util.PermissionUtil;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * 透明Activity，用于打开系统的辅助功能或使用情况权限设置页面。
 */
public class TransparentMaskActivity extends GATrackedBaseActivity {
	
    /**
     * The action string is prefixed with the app's package name.
     */
    public final static String ACTION_PERMISSION_RESULT =
            com.ixvatra.security.core.AppEnv.getPackageName() + ".acc_or_usage.permission";
    // 相关数据
    byte permissionType;
    String guideTips;
    String junkSize;
    boolean showPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithTheme(savedInstanceState, 2131361809);
        
        // A missing type falls back to 1, which opens the accessibility settings.
        permissionType = getIntent().getByteExtra("permission_type", (byte) 1);
        // start() never puts guide_tips, so this is null when the activity is launched through
        // start().
        guideTips = getIntent().getStringExtra("guide_tips");
        junkSize = getIntent().getStringExtra("junk_size");
        showPop = getIntent().getBooleanExtra("show_pop", false);
        
        openSettingsByType();
    }
    
    public static void start(Context context, byte permissionType, String junkSize, boolean isRequiredPermission) {
        Intent intent = new Intent(context, TransparentMaskActivity.class);
        // The type is put as a byte, so getByteExtra can read it; an int extra would fall back to
        // the default.
        intent.putExtra("permission_type", permissionType);
        intent.putExtra("junk_size", junkSize);
        intent.putExtra("show_pop", isRequiredPermission);
        ActivityUtil.startActivitySafely(context, intent);
    }
    
    /**
     * 打开系统设置，引导权限。
     */
    private void openSettingsByType() {
        switch (permissionType) {
        case 1:
            openAccessibilitySettings();
            break;
        case 2:
            openUsageAccessSettings();
            break;
        default:
            break;
        }
    }
    
    private void openAccessibilitySettings() {
        Intent intent = new Intent(
                Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 9 is the value onActivityResult checks for.
        startActivityForResult(intent, 9);
        scheduleFinish();
    }
    
    private void openUsageAccessSettings() {
        // Below API 21 no settings page is opened and no finish is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(
                    Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 9);
            scheduleFinish();
        }
    }
    
    private void scheduleFinish() {
        // Posts a FinishRunnable for this activity on the application's handler, 200 ms later.
        MoSecurityApplication.getInstance().getHandler().postDelayed(new FinishRunnable(this), 200);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the accessibility type sends the result broadcast.
        if (requestCode == 9 && permissionType == 1) {
            // 通过广播返回权限状态。
            Intent intent = new Intent(ACTION_PERMISSION_RESULT);
            intent.putExtra("permission_type", permissionType);
            // Given the type 1 check above, the status sent is AccessibilityStatus.isEnabled().
            intent.putExtra("permission_status", permissionType == 1
                    ? com.alterel.function.accessibility.service.AccessibilityStatus.isEnabled() : isPermissionPending());
            sendBroadcast(intent);
            finish();
        }
    }
    
    private boolean isPermissionPending() {
        return PermissionUtil.isUsageAccessSupported(this)
                && !PermissionUtil.isAccessibilityEnabled();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
