/*
 * Opens the app behind a notification row. It sends the notification's PendingIntent when there is
 * one; otherwise it starts the launch intent IntentFactory gives for the package, if that is
 * non-null. Any exception is printed, and the adapter's listener is told the package name
 * afterwards either way.
 */
package com.alterel.function.msgprivacy.adapter;

import android.content.Intent;
import android.view.View;

import com.alterel.ncmanager.util.IntentFactory;
import com.alterel.util.ActivityUtil;
import com.ixvatra.security.core.MoSecurityApplication;

class NotifyClickListener implements View.OnClickListener {

    final NotifyAdapter adapter;
    final NotifyAdapter.NotifyItem item;

    NotifyClickListener(NotifyAdapter adapter, NotifyAdapter.NotifyItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        try {
            if (item.notification.pendingIntent != null) {
                item.notification.pendingIntent.send();
            } else {
                Intent intent = IntentFactory.getLaunchIntent(MoSecurityApplication.getAppContext(), item.notification.getPackageName());
                if (intent != null) {
                    ActivityUtil.startActivitySafely(MoSecurityApplication.getAppContext(), intent);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        if (adapter.listener != null) {
            adapter.listener.onItemClicked(item.notification.getPackageName());
        }
    }
}
