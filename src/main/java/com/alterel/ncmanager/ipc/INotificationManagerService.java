package com.alterel.ncmanager.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import com.alterel.entity.CMNotifyBean;

import java.util.List;

/**
 * Binder interface of the notification manager service: package lists, the blocked-notification
 * store and status bar control. The service runs in the app's process, so clients get the local
 * object.
 */
public interface INotificationManagerService extends IInterface {
    List<String> getKeys() throws RemoteException;

    boolean containsKey(String key) throws RemoteException;

    boolean isSpecialApp(String flag) throws RemoteException;

    void clear() throws RemoteException;

    List<String> getPackages() throws RemoteException;

    List<String> getTitles() throws RemoteException;

    void setSwitch(boolean isEnable, int flag) throws RemoteException;

    void setFilter(boolean enable, String pkg) throws RemoteException;

    void removePackage(String pkg) throws RemoteException;

    void refresh() throws RemoteException;

    void reset() throws RemoteException;

    void removeKey(String key) throws RemoteException;

    void postStatusNotification(CMStatusBarNotification cmNotification) throws RemoteException;

    void postNotify(CMNotifyBean notification) throws RemoteException;

    void setDelay(int type, long time) throws RemoteException;

    void addNotify(CMNotifyBean bean, boolean flag) throws RemoteException;

    void setMode(int type) throws RemoteException;

    void removeNotify(CMNotifyBean notify) throws RemoteException;

    void postStatusNotificationId(CMStatusBarNotification notification, int type) throws RemoteException;

    List<CMNotifyBean> getNotifyList(int type) throws RemoteException;

    void registerListener(INotificationChangeListener listener) throws RemoteException;

    void updateNotify(CMNotifyBean bean, CMStatusBarNotification bean2) throws RemoteException;

    void flush() throws RemoteException;

    int getCount(int type) throws RemoteException;

    int getTotalCount() throws RemoteException;

    CMNotifyBean getNotifyByKey(String key) throws RemoteException;

    int getLevel(int type) throws RemoteException;

    void cancelNotify(CMNotifyBean bean) throws RemoteException;

    void setRange(int min, int max) throws RemoteException;

    void setInterval(int type, long time) throws RemoteException;

    void deleteNotify(CMNotifyBean bean) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    StatusBarNotification[] getActiveNotifications() throws RemoteException;

    public static abstract class Stub extends Binder implements INotificationManagerService {
        private static final String DESCRIPTOR = "com.alterel.ncmanager.ipc.INotificationManagerService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only an in-process binder is served; any other binder gives null.
         */
        public static INotificationManagerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof INotificationManagerService) {
                return (INotificationManagerService) iInterface;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
