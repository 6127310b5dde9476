/*
 * Foreground service whose lifetime follows the VPN state: VpnManager starts it when the core
 * reports a connected state and stops it otherwise. Starting it with the show action puts it in
 * the foreground with the connected notification under the shared notification id. That
 * notification therefore stays while the service runs.
 */
package com.alterel.vpn.background;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.alterel.vpn.background.notification.BaseNotifier;
import com.alterel.vpn.report.VpnReporter;

/**
 * 启动前台服务
 */
@SuppressWarnings("WeakerAccess")
public class VpnService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void startVpnService(Context context) {
        Intent intent = new Intent(context, VpnService.class);
        intent.setAction("vpn_action_notification_connected_show");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a service started this way must call startForeground promptly, which
            // the show action in onStartCommand does.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * stopService uses the intent only to find the service; the action set here is not delivered
     * to onStartCommand.
     */
    public static void stopVpnService(Context context) {
        Intent intent = new Intent(context, VpnService.class);
        intent.setAction("vpn_action_disconnect");
        try {
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null == intent) {
            return START_NOT_STICKY;
        }
        //Service被杀后系统重建intent可能为null
        final String action = intent.getAction();
        if (action == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        switch (action) {
            case "vpn_action_disconnect":
                break;
            case "vpn_action_notification_connected_show":
                // Uses the same static id as BaseNotifier.show and cancel, so this foreground
                // notification occupies the slot the other notifiers post to and clear.
                startForeground(BaseNotifier.notificationId, VpnManager.getInstance().buildConnectedNotification());
                VpnReporter.reportNotification((byte) 1);
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
