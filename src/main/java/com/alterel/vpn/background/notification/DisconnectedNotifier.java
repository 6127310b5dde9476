/*
 * Builds the dismissable notification shown when the VPN is off and the daily reminder gates pass.
 * Its button sends the connected action broadcast, which StateReceiver routes to
 * VpnManager.onVpnConnected. Tapping the body opens the activity built by VpnIntents with argument
 * 0.
 */
package com.alterel.vpn.background.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.alterel.vpn.R;
import com.alterel.vpn.VpnIntents;
import com.alterel.vpn.bridge.VpnFacade;

/**
 * 断开连接通知栏
 */
@SuppressWarnings("WeakerAccess")
public class DisconnectedNotifier extends BaseNotifier implements VpnNotifier {

    public DisconnectedNotifier(Context context) {
        super(context);
    }

    @Override
    public Notification buildNotification() {
        Notification n = buildBaseNotification();
        RemoteViews views = createRemoteViews();
        n.contentView = views;

        views.setTextViewText(R.id.tv_status, context.getString(R.string.vpn_notification_connect_desc));
        views.setTextViewText(R.id.tv_btn, context.getString(R.string.vpn_notification_connect_btn));

        //下面处理点击事件
        Intent intent = new Intent();
        // This action carries the user's connect tap; VpnManager.onVpnConnected handles it by
        // hiding this notification and, for non-premium users, launching the connecting activity.
        intent.setAction("vpn_notification_connected_lite");
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.tv_btn, pendingIntent);

        //设置为可轻扫清除
        n.flags |= Notification.FLAG_AUTO_CANCEL;

        // Argument 0 differs from the 1 used by the connected notification, so the two
        // notifications open different targets.
        Intent intentNotification = VpnIntents.buildNotificationIntent(VpnFacade.getApplication(), 0);
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0, intentNotification,
                PendingIntent.FLAG_UPDATE_CURRENT);
        n.contentIntent = pendingIntent1;

        return n;
    }

}
