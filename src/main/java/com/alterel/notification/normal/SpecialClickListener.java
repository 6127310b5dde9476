/*
 * Relays a click on a text notification from NotifyController.showTextNotification back into the
 * app. It dispatches the same way as NormalClickListener, as an activity, a service start or a
 * broadcast by the controller's style, but tags the intent with style type 3.
 */
package com.alterel.notification.normal;

import android.content.Context;
import android.content.Intent;

import com.alterel.service.ServiceLauncher;
import com.ixvatra.security.core.MoSecurityApplication;

class SpecialClickListener
        implements ResultCallback {
    final NotifyController owner;
    final Intent intent;

    SpecialClickListener(NotifyController controller, Intent clickIntent) {
        owner = controller;
        intent = clickIntent;
    }

    @Override
    public void onResult(int notifyId, int result) {
        Context context = MoSecurityApplication.getInstance();
        if ((context == null) || (intent == null)) {
            return;
        }

        if (result == 2) {
            // This changes the stored intent object itself, and only on result 2, just before
            // dispatch.
            intent.putExtra("notify_style_type", (byte) 3);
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
