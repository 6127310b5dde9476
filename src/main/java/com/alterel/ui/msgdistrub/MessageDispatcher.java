package com.alterel.ui.msgdistrub;

import android.content.Context;
import android.content.SharedPreferences;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;

import com.alterel.config.KeyValueStore;
import com.alterel.config.NotificationCenter;
import com.alterel.config.NotificationHost;
import com.alterel.config.NotificationPanel;
import com.alterel.config.OverlayController;
import com.alterel.config.StateListener;
import com.alterel.config.StatusBarController;
import com.alterel.function.msgprivacy.PrivacyNotifyDao;
import com.alterel.function.msgprivacy.helper.NotificationHelper;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.alterel.ncmanager.core.NotificationListenerWrapper;
import com.alterel.ncmanager.core.NotificationServiceClient;
import com.alterel.ncmanager.core.store.NotifyCache;
import com.alterel.ncmanager.core.store.NotifyHistory;
import com.alterel.ncmanager.core.store.NotifyMarker;
import com.alterel.ncmanager.core.store.NotifyStore;
import com.alterel.ncmanager.util.concurrent.BackgroundThread;
import com.alterel.ui.msgdistrub.db.NotifyQuickMappingImpl;
import com.alterel.ui.msgdistrub.db.NotifyRecordDao;
import com.alterel.ui.msgdistrub.db.SSNotifyDAOImpl;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.runtime.FeatureFlags;

import java.util.List;

/**
 * The app's host of the notification center: started with the application, it hands the center its
 * stores and settings (kept in the app's preferences file), keeps the connected notification
 * listener, and passes each notification the cleaner lets through on to message privacy.
 */
public class MessageDispatcher extends NotificationPanel {
    private static final MessageDispatcher instance = new MessageDispatcher();

    private NotificationListenerWrapper listener;
    private NotifyCache settingsCore;
    private NotifyStore taskQueue;
    private NotifyMarker ruleStore;
    private NotifyHistory recordManager;
    private final OverlayController overlayController = new PanelOverlayController();
    private final NotificationHost notificationHost = new PanelNotificationHost();

    private final KeyValueStore keyValueStore = new KeyValueStore() {
        private SharedPreferences prefs() {
            Context context = getContext();
            return context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        }

        public int getInt(String key, int defValue) {
            return prefs().getInt(key, defValue);
        }

        public long getLong(String key, long defValue) {
            return prefs().getLong(key, defValue);
        }

        public String getString(String key, String defValue) {
            return prefs().getString(key, defValue);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return prefs().getBoolean(key, defValue);
        }

        public void putInt(String key, int value) {
            prefs().edit().putInt(key, value).apply();
        }

        public void putLong(String key, long value) {
            prefs().edit().putLong(key, value).apply();
        }

        public void putString(String key, String value) {
            prefs().edit().putString(key, value).apply();
        }

        public void putBoolean(String key, boolean value) {
            prefs().edit().putBoolean(key, value).apply();
        }
    };

    public static MessageDispatcher getInstance() {
        return instance;
    }

    /** Called once by the application: sets up the center and binds its manager service. */
    public void start() {
        NotificationCenter.getInstance().init(this);
        NotificationServiceClient.getInstance().bindService();
    }

    /** Whether the notification listener access has been granted. */
    public boolean isAvailable() {
        return NotificationUtils.isNotificationListenerEnabled(getContext());
    }

    /** Runs the cleaner over the notifications already in the shade, off the caller's thread. */
    public void resetAsync() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                StatusBarController controller = getStatusBarController();
                if (controller != null) {
                    controller.clearAll();
                }
            }
        });
    }

    public void setListener(NotificationListenerWrapper listener) {
        this.listener = listener;
    }

    @Override
    public Context getContext() {
        return MoSecurityApplication.getAppContext();
    }

    @Override
    public List<String> getPackageNames() {
        return NotificationServiceClient.getInstance().getPackageWhiteList();
    }

    @Override
    public void showFragment(Fragment fragment, int containerId) {
    }

    /** Whether this is the process that hosts the notification services (the cache lives there). */
    @Override
    public boolean isActive() {
        return FeatureFlags.isServiceProcess();
    }

    @Override
    public boolean isFeatureEnabled() {
        return NotificationCenter.getInstance().getSortHelper().isEnabled();
    }

    @Override
    public void setPanelEnabled(boolean enabled) {
        NotificationCenter.getInstance().getSortHelper().setNotifyEnabled(enabled);
    }

    @Override
    public synchronized NotifyCache getSettingsCore() {
        if (settingsCore == null) settingsCore = new NotifyRecordDao(getContext());
        return settingsCore;
    }

    @Override
    public synchronized NotifyStore getTaskQueue() {
        if (taskQueue == null) taskQueue = new PrivacyNotifyDao(getContext());
        return taskQueue;
    }

    @Override
    public synchronized NotifyMarker getRuleStore() {
        if (ruleStore == null) ruleStore = new NotifyQuickMappingImpl(getContext());
        return ruleStore;
    }

    @Override
    public synchronized NotifyHistory getRecordManager() {
        if (recordManager == null) recordManager = new SSNotifyDAOImpl(getContext());
        return recordManager;
    }

    /** A notification the cleaner let through: a locked chat app's is hidden by message privacy. */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (NotificationUtils.isMessagingApp(sbn.getPackageName())) {
            NotificationHelper.postNotification(sbn, true);
        }
    }

    @Override
    public void init() {
    }

    @Override
    public NotificationHost getNotificationHost() {
        return notificationHost;
    }

    @Override
    public OverlayController getOverlayController() {
        return overlayController;
    }

    @Override
    public StateListener getPageController() {
        return null;
    }

    @Override
    public KeyValueStore getKeyValueStore() {
        return keyValueStore;
    }

    @Override
    public boolean isPaused() {
        return listener == null;
    }

    @Override
    public StatusBarController getStatusBarController() {
        return listener;
    }

    @Override
    public void onNotificationUpdated(StatusBarNotification sbn, boolean added) {
    }
}
