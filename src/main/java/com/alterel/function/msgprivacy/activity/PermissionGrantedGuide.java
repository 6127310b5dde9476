/*
 * After permissions are granted on the guide screen, restarts the guide activity and then calls
 * onSuccess, in that order.
 */
package com.alterel.function.msgprivacy.activity;

import com.alterel.function.msgprivacy.permission.PermissionRequestManager;

class PermissionGrantedGuide implements PermissionRequestManager.PermissionRequestCallback {

  final MessagePrivacyGuideActivity activity;

  PermissionGrantedGuide(final MessagePrivacyGuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPermissionGranted() {
    this.activity.restartSelf();
    this.activity.onSuccess();
  }
}
