/*
 * Builds the ongoing notification shown while connected, which VpnService uses for
 * startForeground. Its button sends the disconnected action broadcast, which StateReceiver turns
 * into VpnManager.onVpnDisconnected. Tapping the body opens the activity built by VpnIntents with
 * argument 1.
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
 * 已连接通知栏
 */
public class ConnectedNotifier extends BaseNotifier implements VpnNotifier {

    public ConnectedNotifier(Context context) {
        super(context);
    }

    @Override
    public Notification buildNotification() {
        Notification n = buildBaseNotification();
        //自定义展示样式
        RemoteViews views = createRemoteViews();
        n.contentView = views;

        views.setTextViewText(R.id.tv_status, context.getString(R.string.vpn_notification_is_enable));
        views.setTextViewText(R.id.tv_btn, context.getString(R.string.vpn_notification_disconnect));
        //下面处理点击事件
        Intent intent = new Intent();
        intent.setAction("vpn_notification_disconnected_lite");
        // Setting the package keeps the broadcast inside this app, which the not-exported receiver
        // registered on Android 13 requires.
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.tv_btn, pendingIntent);

        //设置为不可轻扫清除
        n.flags &= ~Notification.FLAG_AUTO_CANCEL;
        n.flags |= Notification.FLAG_NO_CLEAR;
        n.flags |= Notification.FLAG_ONGOING_EVENT;

        // Argument 1 matches the activity that VpnManager.onVpnDisconnected launches.
        Intent intentNotification = VpnIntents.buildNotificationIntent(VpnFacade.getApplication(), 1);
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0, intentNotification,
                PendingIntent.FLAG_UPDATE_CURRENT);
        n.contentIntent = pendingIntent1;

        return n;
    }

}
