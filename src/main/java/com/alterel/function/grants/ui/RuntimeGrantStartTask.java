/*
 * Opens the permission setting window for the activity with its guide text and request type,
 * forcing a new window each time; a destroyed activity is skipped.
 */
package com.alterel.function.grants.ui;

import android.os.Bundle;
import android.text.TextUtils;

class RuntimeGrantStartTask implements Runnable {

    RuntimeGrantStartTask(RuntimePermissionActivity activity) {
        this.activity = activity;
    }

    final RuntimePermissionActivity activity;

    @Override
    public void run() {
        if (activity.isDestroyed) {
            return;
        }
        Bundle bundle = new Bundle();
        String tip = activity.getGuideText();
        // Leaving the key out makes the window read a null title.
        if (!TextUtils.isEmpty(tip)) {
            bundle.putString("bundle_title", tip);
        }
        bundle.putInt("bundle_type", activity.requestType);
        PopWindowManager.getInstance().showWindow(PermissionSettingPopWindow.class, true, bundle);
    }
}
