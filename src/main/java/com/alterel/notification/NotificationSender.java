package com.alterel.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

import com.alterel.notification.normal.ResultCallback;
import com.cmcm.lite.R;

/**
 * Posts the notify manager's text notifications. A tap comes back to the sender, which hands
 * result 2 to the notification's callback; nothing is shown while the sender is muted or while
 * the same id is still showing.
 */
public class NotificationSender {
    private static final String CHANNEL = "notify_manager";
    private final Context context;
    private final String action;
    private final SparseArray<ResultCallback> shown = new SparseArray<ResultCallback>();
    private long mutedUntil;

    public NotificationSender(Context context) {
        this(context, "text");
    }

    NotificationSender(Context context, String kind) {
        this.context = context.getApplicationContext();
        this.action = this.context.getPackageName() + ".notify_click_" + kind;
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int id = intent.getIntExtra("notify_id", -1);
                ResultCallback callback;
                synchronized (shown) {
                    callback = shown.get(id);
                    shown.remove(id);
                }
                if (callback != null) callback.onResult(id, 2);
            }
        }, new IntentFilter(action));
    }

    public boolean canShow(int notifyId) {
        synchronized (shown) {
            return System.currentTimeMillis() >= mutedUntil && shown.get(notifyId) == null;
        }
    }

    /** Nothing is shown before this time. */
    public void setLastShowTime(long mutedUntilMillis) {
        mutedUntil = mutedUntilMillis;
    }

    /** Forgets the notification and takes it off the shade. */
    public void removeRecord(int notifyId) {
        synchronized (shown) {
            shown.remove(notifyId);
        }
        manager().cancel(notifyId);
    }

    /** Reports a status for a shown notification; false when it is not showing. */
    public boolean setStatus(int notifyId, int status) {
        ResultCallback callback;
        synchronized (shown) {
            callback = shown.get(notifyId);
        }
        if (callback == null) return false;
        callback.onResult(notifyId, status);
        return true;
    }

    public boolean show(int notifyId, int textStyle, CharSequence title, CharSequence text, ResultCallback callback) {
        Notification.Builder builder = builder().setContentTitle(title).setContentText(text);
        if (textStyle == 1) builder.setStyle(new Notification.BigTextStyle().bigText(text));
        return post(notifyId, builder, callback);
    }

    protected Notification.Builder builder() {
        if (Build.VERSION.SDK_INT >= 26) {
            manager().createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            return new Notification.Builder(context, CHANNEL).setSmallIcon(R.drawable.main_icon);
        }
        return new Notification.Builder(context).setSmallIcon(R.drawable.main_icon);
    }

    protected boolean post(int notifyId, Notification.Builder builder, ResultCallback callback) {
        if (!canShow(notifyId)) return false;
        Intent click = new Intent(action).setPackage(context.getPackageName()).putExtra("notify_id", notifyId);
        builder.setAutoCancel(true).setContentIntent(PendingIntent.getBroadcast(context, notifyId, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        synchronized (shown) {
            shown.put(notifyId, callback);
        }
        manager().notify(notifyId, builder.build());
        return true;
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
