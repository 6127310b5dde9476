/*
 * Binder-side implementation of the notification manager interface, created by
 * NotificationManagerService, that turns client calls into actions on three collaborators: a
 * NotificationFilter holding package lists, a NotificationCache of stored notifications, and the
 * shared NotifyCache queue. Calls that cancel or clear system notifications look up the
 * StatusBarController from NotificationCenter on each call and do nothing when none is available.
 * Bulk operations on stored notifications reclassify entries with moveToType and then call
 * notifyChange so registered listeners see the update. Release of held notifications goes through
 * the NotificationBlocker singleton.
 */
package com.alterel.ncmanager.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.alterel.config.NotificationCenter;
import com.alterel.config.StatusBarController;
import com.alterel.entity.CMNotifyBean;
import com.alterel.ncmanager.data.report.DataLogger;
import com.alterel.ncmanager.ipc.CMStatusBarNotification;
import com.alterel.ncmanager.ipc.INotificationChangeListener;
import com.alterel.ncmanager.ipc.INotificationManagerService;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class NotifiManagerServiceImpl extends INotificationManagerService.Stub {

    /**
     * Package allow and block lists; the list-editing calls below also cancel or release the
     * affected notifications.
     */
    private NotificationFilter blackList =
            new NotificationFilter();
    private NotificationCache notifyStore =
            new NotificationCache();
    /**
     * Holds only the latest result of obtainGateway; every user refreshes it before use, so
     * nothing relies on it between calls.
     */
    private StatusBarController notifyGateway;
    /**
     * Process-wide singleton queue, the same instance any other caller of NotifyCache.getInstance
     * sees.
     */
    private NotifyCache pendingQueue = NotifyCache.getInstance();

    @Override
    public List<String> getKeys() {
        return this.blackList.getAllowedPackages();
    }

    @Override
    public boolean containsKey(String key) {
        // Blocks the package, then passes the same string to removeKey so the matching system
        // notification is cancelled; the result is always false.
        this.blackList.blockPackage(key);
        removeKey(key);
        return false;
    }

    @Override
    public boolean isSpecialApp(String flag) {
        // Adds the value to the allowed list with argument 1, then releases its held notifications
        // through removePackage; always returns false.
        this.blackList.allowPackage(1, flag);
        removePackage(flag);
        return false;
    }

    @Override
    public void clear() {
        // Only asks the filter to reload its cloud list; stored notifications are not touched.
        this.blackList.refreshCloudList();
    }

    @Override
    public List<String> getPackages() {
        return this.blackList.getUserWhiteList();
    }

    @Override
    public List<String> getTitles() {
        return this.blackList.getUserBlackList();
    }

    @Override
    public void setSwitch(boolean isEnable, int flag) {
        DataLogger.log("NCBlackListActivity", "setNotificationDisturbEnable enable = " + isEnable + " , type = " + flag);

        // 1: 总开关，2: 应用列表
        if (flag == 1){
            if (isEnable)
                refresh();
            else
                reset();
        } else if(flag == 2){
            // For flag 2, every stored notification whose package is on the app white list or that
            // the blocker rejects moves to type 2 when enabling and back to type 1 when disabling;
            // other entries keep their type.
            List<String> list = blackList.getAppWhiteList();
            List<CMNotifyBean> dataList = notifyStore.getNotifications(0);
            if (dataList != null) {
                // Iterates a copy so the loop is not walking the store's own list while entries
                // are moved.
                dataList = new ArrayList<CMNotifyBean>(dataList);
                for (CMNotifyBean bean : dataList) {
                    if (bean == null) continue;

                    if (list.contains(String.valueOf(bean.packageName)) || NotificationBlocker.getInstance().isRejected(bean)) {
                        if(isEnable) {
                            notifyStore.moveToType(bean, 2);
                        } else {
                            notifyStore.moveToType(bean, 1);
                        }
                    }
                }
                // Listeners are told only when the store returned a list; a null list skips the
                // change notification.
                notifyStore.notifyChange(2, 6, true, null);
            }
        }
    }

    @Override
    public void setFilter(boolean enable, String pkg) {
        // The sort mode picks the branch: in mode 2 the package's entries are released by label
        // when the package is in the service's key list, otherwise moved to type 1; in mode 3
        // entries whose label equals the cloud title become type 2 and the package's filtered
        // system notifications are cleared. Any other mode changes nothing but still fires
        // notifyChange.
        int switchType = NotificationCenter.getInstance().getSortHelper().getMode();
        List<CMNotifyBean> dataList = notifyStore.getNotifications(0);
        // Read once, before the loop, through the client singleton.
        List<String> list = NotificationServiceClient.getInstance().getKeys();
        String title = NotificationCenter.getInstance().getFilterHelper().getCloudTitle(null);
        if (dataList != null) {
            dataList = new ArrayList<CMNotifyBean>(dataList);
            for (CMNotifyBean bean : dataList) {
                if (bean == null || TextUtils.isEmpty(bean.packageName)) continue;

                // Only entries of the given package are touched.
                if (!bean.packageName.equals(pkg))
                    continue;
                if(switchType == 2) {
                    if (list.contains(pkg)) {
                        // Releases held notifications of this package whose tag equals the entry's
                        // label; each matching entry makes its own release call.
                        releaseTaggedNotifications(pkg, String.valueOf(bean.label));
                    } else {
                        // Entries already of type 1 are left as they are, so repeated calls do not
                        // move them again.
                        if (bean.type != 1) {
                            notifyStore.moveToType(bean, 1);
                        }
                    }
                } else if (switchType == 3){
                    if (bean.type != 2 && title.equals(String.valueOf(bean.label))) {
                        notifyStore.moveToType(bean, 2);
                    }
                }
            }
        }

        // Runs once after the loop, even when no stored entry matched the package.
        if(switchType == 3) {
            //remove from native
            releaseNotificationsByPackage(pkg);
        }

        notifyStore.notifyChange(2, 6, true, null);
    }

    @Override
    public void removePackage(String pkg) {
        // The type returned by the blocker's release is forwarded so listeners refresh the
        // matching list.
        int type = releaseByPackage(pkg);
        notifyStore.notifyChange(type, 10, true, null);
    }

    public void releaseTaggedNotifications(String pkg,String label){
        releaseByPackageTag(pkg,label);
    }

    @Override
    public void refresh() {
        // Hands every active system notification to the controller's clearAll; with no controller
        // the call is a no-op.
        notifyGateway = obtainGateway();
        if (notifyGateway == null) return;
        notifyGateway.clearAll();
    }

    @Override
    public void reset() {
        releaseAllNotifications();
    }

    public int releaseByPackage(String pkg) {
        DataLogger.log("NCBlackListActivity", "releaseAllNotificationsInternal onStop package = " + pkg);
        // Returns whatever the blocker reports for the package; removePackage passes it on as the
        // notifyChange type.
        int result = NotificationBlocker.getInstance().removeByPackage(pkg);
        return result;
    }

    public int releaseByPackageTag(String pkg,String label) {
        DataLogger.log("NCBlackListActivity", "releaseAllNotificationsInternal onStop package = " + pkg);
        int result = NotificationBlocker.getInstance().removeByPackageAndTag(pkg,label);
        return result;
    }

    public void releaseAllNotifications() {
        NotificationBlocker.getInstance().release();
        DataLogger.log("NCBlackListActivity", "releaseAllNotificationsInternal onStop");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void removeKey(String key) {
        notifyGateway = obtainGateway();
        if (notifyGateway == null) return;
        notifyGateway.cancelNotification(key);
    }

    public void releaseNotificationsByPackage(String pkg) {
        // Clears the package's filtered notifications through the controller; setFilter calls this
        // in mode 3.
        notifyGateway = obtainGateway();
        if (notifyGateway == null) return;
        notifyGateway.clearPackage(pkg);
    }

    @Override
    public void postStatusNotification(CMStatusBarNotification cmNotification) {
        if (cmNotification == null) return;
        final StatusBarNotification notificationWrapper = cmNotification.getNotification();
        if (notificationWrapper == null) return;
        notifyGateway = obtainGateway();
        if (notifyGateway == null) return;
        // Cancelling by package, tag and id happens only on API 19, API 21 and above cancel by
        // key, and on other levels such as 18 or 20 nothing is cancelled.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            notifyGateway.cancelNotificationWithTag(notificationWrapper.getPackageName(),
                    notificationWrapper.getTag(), notificationWrapper.getId());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notifyGateway.ignorePackage(notificationWrapper.getKey());
        }
    }

    @Override
    public void postNotify(CMNotifyBean notification) {
        if (notification == null) return;
        notifyGateway = obtainGateway();
        if (notifyGateway == null) return;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            notifyGateway.cancelNotificationWithTag(notification.getPackageName(),
                    notification.getTag(), notification.getId());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Same version split as postStatusNotification, but the key comes from the bean's real
            // key.
            notifyGateway.ignorePackage(notification.getRealKey());
        }
    }

    @Override
    public void setDelay(int type, long time) {
        notifyStore.removeExpired(type, time);
    }

    @Override
    public void addNotify(CMNotifyBean bean, boolean flag) {
        notifyStore.removeNotification(bean, flag);
    }

    @Override
    public void setMode(int type) {
        pendingQueue.clearByReason(type);
    }

    @Override
    public void removeNotify(CMNotifyBean notify) {
        pendingQueue.cancelNotify(notify);
    }

    @Override
    public void postStatusNotificationId(CMStatusBarNotification notification, int type) {
        notifyStore.addNotification(notification, type);
    }

    @Override
    public List<CMNotifyBean> getNotifyList(int type) {
        return notifyStore.getNotifications(type);
    }

    @Override
    public void registerListener(INotificationChangeListener listener) {
        notifyStore.setListener(listener);
    }

    @Override
    public void updateNotify(CMNotifyBean bean, CMStatusBarNotification bean2) {
        notifyStore.replaceNotification(bean, bean2);
    }

    @Override
    public void flush() {
        notifyStore.clearListener();
    }

    @Override
    public int getCount(int type) {
        return notifyStore.countNotifications(type);
    }

    @Override
    public int getTotalCount() {
        return pendingQueue.getCount();
    }

    @Override
    public CMNotifyBean getNotifyByKey(String key) {
        // Looks in the store first and falls back to the pending queue, so a key present in both
        // returns the store's entry; null when neither has it.
        CMNotifyBean snapList = notifyStore.findByKey(key);
        if (snapList == null) {
            return pendingQueue.getNotifyByKey(key);
        }
        return snapList;
    }

    @Override
    public int getLevel(int type) {
        return notifyStore.countUnread(type);
    }

    @Override
    public void cancelNotify(CMNotifyBean bean) {
        notifyStore.updateNotification(bean);
    }

    @Override
    public void setRange(int min, int max) {
        // The client floors both values at 10 before calling; min trims active entries and max
        // trims dismissed ones.
        notifyStore.trimActive(min);
        notifyStore.trimDismissed(max);
    }

    @Override
    public void setInterval(int type, long time) {
        notifyStore.markRetryPending(type, time);
    }

    @Override
    public void deleteNotify(CMNotifyBean bean) {
        notifyStore.deleteBean(bean);
    }

    @Override
    public boolean isEnabled() {
        return notifyStore.isStoreReady();
    }

    private StatusBarController obtainGateway() {
        // Looked up on every call, so a controller set or replaced on NotificationCenter later is
        // picked up.
        return NotificationCenter.getInstance().getStatusBarController();
    }

    @Override
    public StatusBarNotification[] getActiveNotifications() {
        notifyGateway = obtainGateway();
        if (notifyGateway == null) return null;

        // A SecurityException becomes null, so callers get null both when there is no controller
        // and when access is denied.
        try {
            return notifyGateway.getActiveNotifications();
        } catch (SecurityException ex) {
            return null;
        }
    }

}
