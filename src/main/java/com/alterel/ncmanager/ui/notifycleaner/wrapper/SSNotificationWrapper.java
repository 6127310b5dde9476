/*
 * Subclass of the junk notification wrapper whose list comes from NotificationServiceClient's
 * recent notifications. onCreate enables the panel and registers this fragment as
 * NotifyClickManager's listener, and onDetach undoes both. Dismissing one notification posts it,
 * records it in NotifyHistoryManager and deletes it from the service. Clearing the bar posts every
 * notification, then clears the history and sets service mode 3. updateStats is the factory that
 * supplies the from_tag argument the base onCreate needs.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.content.Intent;
import android.os.Bundle;

import com.alterel.config.NotificationCenter;
import com.alterel.entity.CMNotifyBean;
import com.alterel.entity.NotifyEntry;
import com.alterel.ncmanager.core.NotificationServiceClient;
import com.alterel.ncmanager.core.store.NotifyHistoryManager;
import com.alterel.ncmanager.data.report.DataLogger;
import com.alterel.ncmanager.ui.notifycleaner.state.NotifyClickManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SSNotificationWrapper extends JunkNotificationWrapper implements NotifyClickManager.Listener {
    /**
     * Package names kept in one set, filled once in the static block and read-only afterwards.
     */
    public static final Set<String> SYSTEM_PACKAGES;

    /**
     * Creates a new instance whose arguments carry from_tag i, the value NCBaseFragment.onCreate
     * reads.
     */
    public static SSNotificationWrapper updateStats(int i) {
        SSNotificationWrapper ssPage = new SSNotificationWrapper();
        Bundle arguments = new Bundle();
        arguments.putInt("from_tag", i);
        ssPage.setArguments(arguments);
        return ssPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.getInstance().setPanelEnabled(true);
        NotifyClickManager.getInstance().setListener(this);
    }

    /**
     * Undoes the two onCreate steps in reverse order.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        NotifyClickManager.getInstance().clearListener();
        NotificationCenter.getInstance().setPanelEnabled(false);
    }

    /**
     * Replaces the base handling without calling super. Readiness comes from
     * NotificationCenter.isServiceReady instead of settings, an empty close_pkgs list is ignored,
     * and isCloseDigest is never checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 16) {
            if (!NotificationCenter.getInstance().isServiceReady()) {
                onResultAction(2);
            } else if (resultCode == 32 && data != null && data.hasExtra("close_pkgs")) {
                ArrayList<String> arrayList = data.getStringArrayListExtra("close_pkgs");
                if (arrayList != null && !arrayList.isEmpty() &&
                        handleClosedPackages(arrayList)) {
                    onResultAction(1);
                }
            }
        }
    }

    /**
     * Empty override, so callers such as the swipe dismiss listener change nothing in this
     * subclass.
     */
    @Override
    protected void setCleanerEnabled() {
    }

    @Override
    protected boolean isWelcomeShown() {
        return false;
    }

    /**
     * A null bean is ignored. Otherwise the order is: post it, record it in the history, then
     * delete it from the service.
     */
    @Override
    protected void dismissNotification(CMNotifyBean cMNotifyBean) {
        if (cMNotifyBean == null) {
            return;
        }
        NotificationServiceClient.getInstance().postNotify(cMNotifyBean);
        NotifyHistoryManager.getInstance().addNotification(cMNotifyBean);
        NotificationServiceClient.getInstance().deleteNotify(cMNotifyBean);
    }

    @Override
    protected void clearNotificationBar() {
        // A null list skips the posting loop, but the history is still cleared and mode 3 is still
        // set.
        List<CMNotifyBean> notificationBeans = NotificationServiceClient.getInstance().getAllNotifications(0);
        if (notificationBeans != null) {
            for (CMNotifyBean cMNotifyBean : notificationBeans) {
                NotificationServiceClient.getInstance().postNotify(cMNotifyBean);
            }
        }
        DataLogger.log("NCBlackListActivity", "clear system notifications");
        NotifyHistoryManager.getInstance().clear();
        NotificationServiceClient.getInstance().setMode(3);
        DataLogger.log("NCBlackListActivity", "clear notification data");
    }

    @Override
    protected int getNotificationCount() {
        return NotificationServiceClient.getInstance().getTotalCount();
    }

    @Override
    protected List<CMNotifyBean> queryBeans(long j) {
        // Requests recent notifications with 11 and the given time j.
        return NotificationServiceClient.getInstance().getRecentNotifications(11, j);
    }

    /**
     * Uses 16, the same value onActivityResult matches as the request code.
     */
    protected void showPanel() {
        NotificationCenter.getInstance().showFragment(this, 16);
    }

    /**
     * Runs the inherited handling first. Then it dismisses only entries with status 0; a null
     * entry or any other status stops after super.
     */
    @Override
    protected void handleItemClick(NotifyEntry notifyEntry) {
        super.handleItemClick(notifyEntry);
        if (notifyEntry != null && notifyEntry.status == 0) {
            dismissNotification(notifyEntry.notification);
        }
    }

    static {
        // Built once when the class loads and wrapped as unmodifiable below.
        HashSet<String> hashSet = new HashSet<String>();
        hashSet.add("android");
        hashSet.add("com.android.systemui");
        hashSet.add("com.android.providers.downloads");
        hashSet.add("com.sec.android.providers.downloads");
        SYSTEM_PACKAGES = Collections.unmodifiableSet(hashSet);
    }
}
