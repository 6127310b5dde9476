/*
 * Handles the end of the grant flow started from the settings screen. It always dismisses every
 * popup window first. When the grant finished, it turns the global switch on, resets the message
 * dispatcher and relaunches the settings activity, passing along the original start_from value.
 */
package com.alterel.function.msgprivacy.activity;

import android.content.Intent;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.ui.PopWindowManager;
import com.alterel.ui.msgdistrub.MessageDispatcher;
import com.alterel.util.ActivityUtil;
import com.ixvatra.security.core.MoSecurityApplication;

class GrantFinishListener implements GrantManager.GrantCallback {

  final MessagePrivacySettingActivity activity;

  GrantFinishListener(final MessagePrivacySettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFinish(final boolean finished) {
    PopWindowManager.getInstance().dismissAll();
    if (finished) {
      // we have granted the permission
      CmConfigPrefs.getInstance(
          MoSecurityApplication.getAppContext()).setAlMessagePrivacySwitch(true);
      MessageDispatcher.getInstance().resetAsync();

      Intent it = new Intent(MoSecurityApplication.getAppContext(),
          MessagePrivacySettingActivity.class);
      it.putExtra("start_from", this.activity.startFrom);
      // NEW_TASK is required because the launch uses the application context and not an activity.
      // CLEAR_TOP with SINGLE_TOP brings back an existing settings instance instead of stacking a
      // new one.
      it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
          | Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP
          | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      ActivityUtil.startActivitySafely(MoSecurityApplication.getAppContext(),
          it);
    }
  }
}
