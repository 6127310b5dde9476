/*
 * Runs once the settings screen's permission request succeeds: it turns the global message privacy
 * switch on and restarts the activity to redraw.
 */
package com.alterel.function.msgprivacy.activity;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.function.msgprivacy.permission.PermissionRequestManager;
import com.ixvatra.security.core.MoSecurityApplication;

class SettingPermissionListener implements PermissionRequestManager.PermissionRequestCallback {

  final MessagePrivacySettingActivity activity;

  SettingPermissionListener(final MessagePrivacySettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPermissionGranted() {
    CmConfigPrefs.getInstance(
        MoSecurityApplication.getAppContext()).setAlMessagePrivacySwitch(true);
    this.activity.restartSelf();
  }
}
