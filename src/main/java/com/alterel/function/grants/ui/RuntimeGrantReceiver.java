/*
 * Broadcast receiver bound to a RuntimePermissionActivity that closes the activity's guides when
 * either the system close-dialogs broadcast or the close-popup action arrives.
 */
package com.alterel.function.grants.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.function.grants.ui.matcher.PopupActions;
import com.alterel.commons.CMBaseReceiver;

class RuntimeGrantReceiver extends CMBaseReceiver {
    final RuntimePermissionActivity activity;

    RuntimeGrantReceiver(RuntimePermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreReceive(Context paramContext, Intent paramIntent) {
        final String action = paramIntent.getAction();

        // Null or empty actions return early, before the equals calls, which would otherwise fail
        // on null.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // 关闭所有弹窗
            activity.dismissGuides();
        }
        if (action.equals(PopupActions.ACTION_CLOSE_POPUP)) {
            // 关闭所有弹窗
            activity.dismissGuides();
        }
    }

    @Override
    public void onAsyncReceive(Context paramContext, Intent paramIntent) {

    }
}
