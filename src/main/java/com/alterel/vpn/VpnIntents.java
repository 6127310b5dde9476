/*
 * Builds intents for VpnActivity that carry a "vpn_from" source extra.
 */
package com.alterel.vpn;

import android.content.Context;
import android.content.Intent;

import com.alterel.vpn.ui.VpnActivity;

public class VpnIntents {

    public static Intent buildNotificationIntent(Context context, int notifyStatus) {
        Intent intent = new Intent(context, VpnActivity.class);
        intent.putExtra("vpn_from", "from_vpn_notification");
        // FLAG_ACTIVITY_NEW_TASK lets the intent start the activity from a non-Activity context,
        // such as an application or a notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_notification_status", notifyStatus);
        return intent;
    }

    /**
     * Unlike the builder above, this method starts the activity at once, using the caller's source
     * string.
     */
    public static void startVpnActivity(Context context, String from) {
        Intent intent = new Intent(context, VpnActivity.class);
        intent.putExtra("vpn_from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
