/*
 * Adapts a NotificationListenerService to the StatusBarController interface and filters incoming
 * notifications before the rest of the app sees them. Posted notifications pass a validity check,
 * a flag check and the NotificationBlocker; only those not rejected reach the callback and
 * NotificationCenter's posted hook, while NotificationCenter's update hook hears about every
 * checked one together with whether it was kept. Single cancels first check by reflection that the
 * listener service is connected and catch SecurityException from the system. The bulk clear
 * methods do not cancel directly; they hand the selected active notifications to the blocker's
 * onNotificationsPosted.
 */
package com.alterel.ncmanager.core;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.config.NotificationCenter;
import com.alterel.config.StatusBarController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NotificationListenerWrapper implements StatusBarController {
    
    /**
     * Every system call here goes through this service; isServiceConnected treats null as
     * disconnected.
     */
    private NotificationListenerService listenerService;
    private ListenerCallback callback;

    /**
     * Events relayed to the owner; a posted event is forwarded only for notifications the blocker
     * did not reject.
     */
    public interface ListenerCallback {
        void onListenerConnected();
        void onNotificationPosted(StatusBarNotification notification);
        void onNotificationRemoved(StatusBarNotification notification);
        void onListenerDisconnected();
    }

    public void notifyConnected() {
        if (this.callback != null) {
            this.callback.onListenerConnected();
        }
    }

    public void notifyDisconnected() {
        if (this.callback != null) {
            this.callback.onListenerDisconnected();
        }
    }

    public NotificationListenerWrapper(NotificationListenerService listener, ListenerCallback callback) {
        this.listenerService = listener;
        this.callback = callback;
    }

    /**
     * 收到通知消息
     * 
     * @param notification
     */
    @TargetApi(18)
    public void onNotificationPosted(StatusBarNotification notification) {
        // Runtime guard matching the annotation, since notification listener callbacks exist only
        // from API 18.
        if (Build.VERSION.SDK_INT < 18) return;
        if (!isValidNotification(notification)) return;

        // Notifications whose flags the blocker marks are dropped entirely: no callback and no
        // NotificationCenter update.
        if (isFlaggedNotification(notification)) return;

        // handleIfEnabled returns true when the blocker took the notification; example: true sends
        // onNotificationUpdated(n, false) and nothing else.
        boolean rejected = NotificationBlocker.getInstance().handleIfEnabled(notification);
        if (!rejected && this.callback != null) this.callback.onNotificationPosted(notification);
        NotificationCenter.getInstance().onNotificationUpdated(notification, !rejected);
        if (!rejected) NotificationCenter.getInstance().onNotificationPosted(notification);
    }

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private boolean isValidNotification(StatusBarNotification notification) {
		// A null notification, a null inner Notification or an empty package name makes the entry
		// invalid, which also keeps isFlaggedNotification from reading flags of null.
		if (notification == null || notification.getNotification() == null || TextUtils.isEmpty(notification.getPackageName())) {
			return false;
		}
		return true;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private boolean isFlaggedNotification(StatusBarNotification notification) {
		if (NotificationBlocker.getInstance().hasFlag(notification.getNotification().flags))
			return true;
		return false;
	}

    /**
     * 通知被移除，与onNotificationPosted()方法是对应的
     * @param notification
     */
    public void onNotificationRemoved(StatusBarNotification notification) {
        if (this.callback != null) {
            this.callback.onNotificationRemoved(notification);
        }
    }

    /**
     * 获取系统中通知栏状态
     *
     * @return
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public StatusBarNotification[] getActiveNotifications() {
        // No exception handling here; the callers in this class wrap it in their own try blocks.
        return this.listenerService.getActiveNotifications();
    }

    /**
     * 按key取消通知
     *
     * @param key
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void cancelNotificationKey(String key) {
        // A SecurityException is written to the host's error log instead of propagating.
        try{
            this.listenerService.cancelNotification(key);
        } catch (SecurityException ex) {
            NotificationCenter.getInstance().getHost().getNotificationHost()
                    .logError("[From CrashHandler Disallowed call from unknown notification listener]", ex, false);
        }
    }

    /**
     * 取消App的通知
     * @param pkg
     * @param tag
     * @param id
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void cancelByTag(String pkg, String tag, int id) {
        try {
            this.listenerService.cancelNotification(pkg, tag, id);
        } catch (SecurityException ex) {
            NotificationCenter.getInstance().getHost().getNotificationHost()
                    .logError("[From CrashHandler Disallowed call from unknown notification listener]", ex, false);
        }
    }

    /**
     * 取消所有通知
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void clearAll() {
        try {
            // Passes all active notifications to the blocker rather than cancelling them itself; a
            // null array is skipped and any exception is printed and swallowed.
            StatusBarNotification[] notifications = this.listenerService.getActiveNotifications();
            if (notifications != null) {
                NotificationBlocker.getInstance().onNotificationsPosted(notifications);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消某应用所有通知
     * @param pkg
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void cancelNotification(String pkg) {
        try {
            if (!TextUtils.isEmpty(pkg)) {
                StatusBarNotification[] notifications = getActiveNotifications();
                if (notifications == null) return;

                List<StatusBarNotification> notificationsList = new ArrayList<StatusBarNotification>();
                for (final StatusBarNotification notification : notifications) {
                    // The package match ignores case here, unlike clearPackage, which uses exact
                    // equals.
                    if (pkg.equalsIgnoreCase(notification.getPackageName())) {
                        notificationsList.add(notification);
                    }
                }

                // An empty array is still passed on when nothing matches.
                NotificationBlocker.getInstance().onNotificationsPosted((StatusBarNotification[]) notificationsList.toArray(new StatusBarNotification[notificationsList.size()]));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("suj", "there is an error");
        }
    }

    /**
     * 取消某包名下被过滤的通知
     * @param pkg
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void clearPackage(String pkg) {
        try {
            if (!TextUtils.isEmpty(pkg)) {
                StatusBarNotification[] notifications = getActiveNotifications();
                if (notifications == null) return;

                List<StatusBarNotification> notificationsList = new ArrayList<StatusBarNotification>();
                for (final StatusBarNotification notification : notifications) {
                    if (notification == null) continue;
                    if (pkg.equals(notification.getPackageName())) {
                        Notification nt = notification.getNotification();
                        // Entries without extras are skipped before the blocker's isFiltered
                        // check, so only filtered ones with extras are handed on.
                        if (nt == null || nt.extras == null) continue;
                        if (NotificationBlocker.getInstance().isFiltered(notification))
                            notificationsList.add(notification);
                    }
                }

                NotificationBlocker.getInstance().onNotificationsPosted((StatusBarNotification[]) notificationsList.toArray(new StatusBarNotification[notificationsList.size()]));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("suj", "there is an error");
        }
    }

    /**
     * 服务连接时按key取消通知
     *
     * @param key
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void ignorePackage(String key) {
        // When the service is not connected the key is silently dropped.
        if (isServiceConnected()) {
            cancelNotificationKey(key);
        }
    }

    /**
     * 服务连接时按包名、tag、id取消通知
     *
     * @param pkg
     * @param tag
     * @param id
     */
    @Override
    public void cancelNotificationWithTag(String pkg, String tag, int id) {
        // Same guard for the tag variant, which NotifiManagerServiceImpl uses on API 19.
        if (isServiceConnected()) {
            cancelByTag(pkg, tag, id);
        }
    }
    /**
     * 判断服务是否连接正常
     * @return
     */
    private boolean isServiceConnected() {
        try{
            Method method;
            if (this.listenerService == null) return false;
            // getDeclaredMethod searches only the runtime class itself, not its superclasses, so
            // it succeeds only if that class declares the method.
            method = this.listenerService.getClass().getDeclaredMethod("isServiceConnected");
            method.setAccessible(true);
            Object res = method.invoke(this.listenerService);
            if (res == null) return false;
            // Any result that is not a Boolean counts as disconnected.
            if (!(res instanceof Boolean) && (res.getClass() != Boolean.TYPE))
                return false;
            return ((Boolean) res).booleanValue();
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
