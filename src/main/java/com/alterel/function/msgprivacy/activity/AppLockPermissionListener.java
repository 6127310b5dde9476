/*
 * Runs after the permissions requested from a list-item tap are granted: it turns the global
 * switch on and restarts the settings activity so it redraws.
 */
package com.alterel.function.msgprivacy.activity;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.function.msgprivacy.permission.PermissionRequestManager;

class AppLockPermissionListener implements PermissionRequestManager.PermissionRequestCallback {

  final AppListItemClickListener request;

  AppLockPermissionListener(AppListItemClickListener l) {
    this.request = l;
  }

  @Override
  public void onPermissionGranted() {
    CmConfigPrefs.getInstance().setAlMessagePrivacySwitch(true);
    this.request.activity.restartSelf();
  }
}
