/*
 * Receives the broadcasts sent by the notification buttons and passes them to VpnManager: the
 * connected action calls onVpnConnected and the disconnected action calls onVpnDisconnected.
 */
package com.alterel.vpn.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@SuppressWarnings("FileComment")
class StateReceiver extends BroadcastReceiver {

    final VpnManager vpnManager;

    StateReceiver(VpnManager vpnManager) {
        this.vpnManager = vpnManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "vpn_notification_connected_lite":
                vpnManager.onVpnConnected();
                break;
            case "vpn_notification_disconnected_lite":
                vpnManager.onVpnDisconnected();
                break;
            // The connecting action is also in the registered filter but lands here and is
            // ignored.
            default:
                break;
        }
    }
}
