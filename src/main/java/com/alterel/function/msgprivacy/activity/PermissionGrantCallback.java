/*
 * Permission-request callback bound to an MPPermissionRequestActivity: once permissions are
 * granted, it turns the message privacy switch pref on, asks that activity to launch settings, and
 * then finishes it.
 */
package com.alterel.function.msgprivacy.activity;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.function.msgprivacy.permission.PermissionRequestManager;
import com.ixvatra.security.core.MoSecurityApplication;

class PermissionGrantCallback implements PermissionRequestManager.PermissionRequestCallback {

    final MPPermissionRequestActivity activity;

    PermissionGrantCallback(MPPermissionRequestActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setAlMessagePrivacySwitch(true);
        activity.launchSettings();
        activity.finish();
    }

}
