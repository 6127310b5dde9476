/*
 * Asks PermissionRequestManager to request permissions as soon as the activity is created, cancels
 * the manager's pending notification, and sends an InfoReport. The grant callback is handed this
 * activity. launchSettings is package-visible and opens the message privacy settings screen from
 * the application context.
 */
package com.alterel.function.msgprivacy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alterel.function.msgprivacy.permission.PermissionRequestManager;
import com.alterel.function.msgprivacy.report.InfoReport;
import com.alterel.util.ActivityUtil;
import com.ixvatra.security.core.MoSecurityApplication;

public class MPPermissionRequestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is built around this activity so it can act on it once the permission
        // result comes back.
        PermissionRequestManager.getInstance().requestPermissions(new PermissionGrantCallback(this));
        PermissionRequestManager.getInstance().cancelNotification();

        new InfoReport().setOp((byte) 2).setDialogType((byte) 3).send();
    }

    final void launchSettings() {
        Intent intent=new Intent(MoSecurityApplication.getAppContext(), MessagePrivacySettingActivity.class);
        intent.putExtra("start_from", 106);
        // NEW_TASK is required because the start goes through the application context rather than
        // an activity. CLEAR_TOP with SINGLE_TOP brings an existing settings instance forward
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ActivityUtil.startActivitySafely(MoSecurityApplication.getAppContext(), intent);
    }
}
