/*
 * Process-wide client for NotificationManagerService: it binds to the service, keeps the proxy set
 * by ServiceConnectionImpl, and wraps each remote call. Most wrappers check for a proxy first and
 * return null, 0 or nothing when unbound, and print and swallow RemoteException, so callers never
 * see binding failures. A few reads skip the service and go to the local cache and history
 * managers, and the white list and switch state come from NotificationCenter helpers. Binding must
 * complete before the remote calls do anything; binder death triggers a limited number of rebinds.
 */
package com.alterel.ncmanager.core;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.config.NotificationCenter;
import com.alterel.entity.CMNotifyBean;
import com.alterel.ncmanager.core.store.NotifyCacheManager;
import com.alterel.ncmanager.core.store.NotifyHistoryManager;
import com.alterel.ncmanager.data.report.DataLogger;
import com.alterel.ncmanager.ipc.CMStatusBarNotification;
import com.alterel.ncmanager.ipc.INotificationChangeListener;
import com.alterel.ncmanager.ipc.INotificationManagerService;

import java.util.ArrayList;
import java.util.List;

public class NotificationServiceClient {
    /**
     * Connection events reported by ServiceConnectionImpl, which ignores their boolean results.
     */
    public static interface ServiceStateCallback {
        boolean isConnectedState();

        boolean isDisconnectedState();
    }

    /**
     * Remote proxy, package-private so ServiceConnectionImpl can set and clear it; null means not
     * bound or disconnected.
     */
    INotificationManagerService service;

    private static NotificationServiceClient instance;

    private boolean started = false;

    private IBinder.DeathRecipient deathRecipient = new BinderDeathHandler();

    ServiceStateCallback listener;


    /**
     * Lazy singleton with double-checked locking on the class.
     */
    public static NotificationServiceClient getInstance() {
        if (instance == null) {
            synchronized (NotificationServiceClient.class) {
                if (instance == null) {
                    instance = new NotificationServiceClient();
                }
            }
        }
        return instance;
    }

    public boolean isServiceAlive() {
        // Needs both a proxy and a binder that still reports alive, so a proxy kept after its
        // process died reports false.
        return service != null && service.asBinder().isBinderAlive();
    }

    public void setListener(ServiceStateCallback listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void bindService() {
        // Uses the NotificationCenter context and swallows bind failures, whereas
        // bindServiceWithContext lets exceptions from bindService propagate.
        Context context = NotificationCenter.getInstance().getContext();
        if (context == null) return;
        Intent intent = new Intent();
        // Explicit intent to the in-app service; BIND_AUTO_CREATE creates it if it is not running.
        intent.setClass(context, NotificationManagerService.class);
        try {
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindServiceWithContext(Context context) {
        if (context == null) return;
        Intent intent = new Intent();
        intent.setClass(context, NotificationManagerService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        Context context = NotificationCenter.getInstance().getContext();
        // Skips unbinding when no proxy is held, so a bind that never connected is not unbound
        // here.
        if (context == null || service == null) return;
        try {
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when unbindService threw, so later calls become no-ops.
        service = null;
    }

    public void updateNotification(CMNotifyBean bean) {
        try {
            if (service == null || bean == null) return;
            service.cancelNotify(bean);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts rebind attempts after binder death; ServiceConnectionImpl resets it to 0 on a
     * connection that has a listener.
     */
    int retryCount = 0;
    //万一解绑定
    private class BinderDeathHandler implements IBinder.DeathRecipient {
        @Override
        public void binderDied() {
            retryCount++;
            Log.d("@@@", "Binder died ,retry times = " + retryCount);
            // Rebinds on the first four deaths; example: the fifth death makes retryCount 5 and
            // stops retrying until a reset.
            if (retryCount < 5) {
                bindService();
            }
        }
    }

    /**
     * One shared connection object, so unbindService releases the same connection that bindService
     * opened.
     */
    private ServiceConnection serviceConnection = new ServiceConnectionImpl(this);


    public void applyRange() {
        try {
            if (service == null) return;

            int min = NotificationCenter.getInstance().getFilterHelper().getRangeMin(null);
            // Both limits are floored at 10; example: a configured min of 3 becomes 10, while a
            // max of 50 stays 50.
            min = min < 10 ? 10 : min;

            int max = NotificationCenter.getInstance().getFilterHelper().getRangeMax(null);
            max = max < 10 ? 10 : max;

            service.setRange(min, max);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void postStatusNotificationId(CMStatusBarNotification notification, int type) {
        try {
            if (service == null) return;
            if (notification == null) return;
            service.postStatusNotificationId(notification, type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void addNotify(CMNotifyBean bean) {
        try {
            if (service == null) return;
            if (bean == null) return;
            // addNotify and addNotifyFlag differ only in the flag sent: true here, false there.
            service.addNotify(bean, true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void addNotifyFlag(CMNotifyBean bean, int type) {
        try {
            if (service == null) return;
            if (bean == null) return;
            service.addNotify(bean, false);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setFilter(boolean isEnable, String pkg) {
        if (service == null) return;
        if (TextUtils.isEmpty(pkg)) return;
        try {
            service.setFilter(isEnable, pkg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void updateNotify(CMNotifyBean bean1, CMStatusBarNotification bean2) {
        try {
            if (service == null) return;
            if (bean1 == null) return;
            if (bean2 == null) return;
            service.updateNotify(bean1, bean2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public List<CMNotifyBean> fetchNotifyBeans(int flag) {
        if (service == null) return null;
        try {
            return service.getNotifyList(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<CMNotifyBean> getAllNotifications(int flag) {
        if (service == null) return null;
        // Same as fetchNotifyBeans plus a log line; a null list is logged as size 0 and returned
        // as null.
        List<CMNotifyBean> list = fetchNotifyBeans(flag);
        int size = list!=null?list.size():0;
        DataLogger.log("NCBlackListActivity", "getAll,local switcher =" + NotificationCenter.getInstance().getSortHelper().getSwitch() + " , cloud switcher =" + NotificationCenter.getInstance().getFilterHelper().getCloudSwitch(null) + " , size = " + size);
        return list;
    }

    public int getLevel(int flag) {
        if (service == null) return 0;
        try {
            int level = service.getLevel(flag);
            return level;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<CMNotifyBean> getPageNotifications(int pkg, int currPage, long freq) {
        // Read from the local cache manager, not the service, so it works while unbound; returns
        // null without logging when the manager gives no page.
        List<CMNotifyBean> list = NotifyCacheManager.getInstance().getPage(pkg, currPage, freq);
        if (list==null) return null;
        DataLogger.log("NCBlackListActivity", "getAllBYPage,local switcher =" + NotificationCenter.getInstance().getSortHelper().getSwitch() + " , cloud switcher =" + NotificationCenter.getInstance().getFilterHelper().getCloudSwitch(null) + " , size = " + list.size());
        return list;
    }

    public List<CMNotifyBean> getRecentNotifications(int pkg, long freq) {
        // Also local: history comes from NotifyHistoryManager without the service.
        List<CMNotifyBean> list = NotifyHistoryManager.getInstance().getRecent(pkg , freq);
        return list;
    }

    public List<CMNotifyBean> getAllHistory() {
        return NotifyHistoryManager.getInstance().getNotifications();
    }

    public void setMode(int flags) {
        if (service == null) return;
        try {
            service.setMode(flags);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void removeNotify(CMNotifyBean bean) {
        if (service == null) return;
        try {
            service.removeNotify(bean);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int getSize(int flag) {
        if (service == null) return 0;
        try {
            int size = service.getCount(flag);
            DataLogger.log("NCBlackListActivity", "getSize,local switcher =" + NotificationCenter.getInstance().getSortHelper().getSwitch() + " , cloud switcher =" + NotificationCenter.getInstance().getFilterHelper().getCloudSwitch(null) + " , size = " + size);
            return size;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getTotalCount() {
        if (service == null) return 0;
        try {
            int count = service.getTotalCount();
            return count;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void registerListener(INotificationChangeListener bean) {
        try {
            if (service == null) return;
            service.registerListener(bean);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void flush() {
        try {
            if (service == null) return;
            service.flush();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public List<String> getKeys() {
        try {
            if (service == null) return null;
            return service.getKeys();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<String> getPackages() {
        try {
            if (service == null) return null;
            return service.getPackages();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<String> getTitles() {
        try {
            if (service == null) return null;
            return service.getTitles();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void isSpecialApp(String pkg) {
        try {
            if (service == null) return;
            // The remote result is dropped; the service side always returns false for this call.
            service.isSpecialApp(pkg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void containsKey(String pkg) {
        try {
            if (service == null) return;
            // Remotely this blocks the package and cancels the key of the same name; its false
            // result is dropped.
            service.containsKey(pkg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setSwitch(boolean b, int switchSetting) {
        try {
            if (service == null) return;
            service.setSwitch(b, switchSetting);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void postStatusNotification(CMStatusBarNotification cmNotification) {
        try {
            if (service == null) return;
            service.postStatusNotification(cmNotification);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void postNotify(CMNotifyBean notification) {
        try {
            if (service == null) return;
            service.postNotify(notification);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setDelay(int flag, long freq) {
        try {
            if (service == null) return;
            service.setDelay(flag, freq);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setInterval(int type, long time) {
        if (service == null) return;
        try {
            service.setInterval(type, time);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void deleteNotify(CMNotifyBean bean) {
        if (service == null) return;
        try {
            service.deleteNotify(bean);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public CMNotifyBean getNotifyByKey(String notifyKey) {
        if (service == null) return null;
        try {
            return service.getNotifyByKey(notifyKey);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取白名单
     *
     * @return
     */
    public List<String> getPackageWhiteList() {
        List<String> pkgList = new ArrayList<String>();
        // The cloud white list is one semicolon-separated string; example: "com.a; com.b;;" yields
        // [com.a, com.b], since split drops trailing empty parts and each name is trimmed.
        String pkgNames = NotificationCenter.getInstance().getFilterHelper().getCloudWhiteList(null);

        // Null or empty config gives an empty list, never null.
        if (TextUtils.isEmpty(pkgNames))
            return pkgList;

        String[] names = pkgNames.split(";");
        if (names != null) {
            for (String pkg : names) {
                if (TextUtils.isEmpty(pkg))
                    continue;
                pkgList.add(pkg.trim());
            }
        }
        return pkgList;
    }

    public boolean isSwitchEnabled() {
        boolean setting = NotificationCenter.getInstance().getFilterHelper().isCloudEnabled(null);
        boolean local = NotificationCenter.getInstance().getSortHelper().isEnabled();
        // On only when both the cloud setting and the local switch are enabled.
        return setting && local;
    }
}
