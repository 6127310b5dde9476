package com.alterel.ui.msgdistrub;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.alterel.config.ActionCallback;
import com.alterel.config.NotificationHost;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app offers the notification center: notification access, toasts, error logging. The
 * app has no app lock or cloud style of its own here, so nothing is locked or restyled and the
 * host blocks no packages itself.
 */
class PanelNotificationHost implements NotificationHost {

    public String getTag() {
        return "";
    }

    public com.android.volley.toolbox.i getRequestQueue() {
        return null;
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public boolean isEnabled() {
        return true;
    }

    public void onActivityCreated(Activity activity) {
    }

    public boolean isLocked() {
        return false;
    }

    public boolean isSupported() {
        return false;
    }

    public boolean isAccessGranted() {
        return NotificationUtils.isNotificationListenerEnabled(MoSecurityApplication.getAppContext());
    }

    public List<PackageInfo> getInstalledPackages(PackageManager manager, int flags) {
        return manager.getInstalledPackages(flags);
    }

    public void showToast(Toast toast) {
        toast.show();
    }

    public void reportEvent(String category, String action) {
        Log.d(category, action);
    }

    public void logError(String msg, Throwable e, boolean programmerError) {
        Log.e("NotificationCenter", msg, e);
    }

    public void reset() {
    }

    public List<String> getBlockedPackages() {
        return new ArrayList<String>();
    }

    public void onActivityResumed(Activity activity) {
    }

    /** The name shown for the app in the host's tips. */
    public int getVersionCode() {
        return R.string.app_name;
    }

    /** Nothing needs to be shown first, so the callback runs at once. */
    public void registerActivityCallback(Activity activity, ActionCallback callback) {
        callback.onShow();
    }
}
