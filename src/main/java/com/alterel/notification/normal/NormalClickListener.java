/*
 * Relays a click on an image notification back into the app. When the sender reports result 2, the
 * stored click intent is tagged with style type 2 and then started as an activity, handed to a
 * service or broadcast, depending on the owning controller's style.
 */
package com.alterel.notification.normal;

import android.content.Context;
import android.content.Intent;

import com.alterel.service.ServiceLauncher;
import com.ixvatra.security.core.MoSecurityApplication;

class NormalClickListener
        implements ResultCallback {
    final NotifyController owner;
    final Intent intent;

    NormalClickListener(NotifyController controller, Intent clickIntent) {
        owner = controller;
        intent = clickIntent;
    }

    @Override
    public void onResult(int notifyId, int result) {
        Context context = MoSecurityApplication.getInstance();
        // Nothing is dispatched without an application context and an intent.
        if ((context == null) || (intent == null)) {
            return;
        }

        if (result == 2) {
            // 意图源类型
            intent.putExtra("notify_style_type", (byte) 2);
            // The style is read at click time rather than at construction, so a later setStyle on
            // the controller changes how existing notifications dispatch; any style other than 1,
            // 2 or 3 drops the click.
            switch (owner.style) {
                case 1:
                    context.startActivity(intent);
                    break;
                case 2:
                    ServiceLauncher.start(context, intent);
                    break;
                case 3:
                    context.sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
