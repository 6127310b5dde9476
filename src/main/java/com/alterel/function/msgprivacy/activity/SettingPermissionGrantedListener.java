/*
 * Runs when permissions requested from the settings warning dialog are granted. It dismisses that
 * dialog, turns the global switch on and restarts the settings activity.
 */
package com.alterel.function.msgprivacy.activity;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.function.msgprivacy.permission.PermissionRequestManager;
import com.ixvatra.security.core.MoSecurityApplication;

class SettingPermissionGrantedListener implements PermissionRequestManager.PermissionRequestCallback {

  final SettingDialogListener request;

  SettingPermissionGrantedListener(final SettingDialogListener dl) {
    this.request = dl;
  }

  @Override
  public void onPermissionGranted() {
    this.request.activity.warnDialog.dismiss();
    CmConfigPrefs.getInstance(
        MoSecurityApplication.getAppContext()).setAlMessagePrivacySwitch(true);
    this.request.activity.restartSelf();
  }
}
