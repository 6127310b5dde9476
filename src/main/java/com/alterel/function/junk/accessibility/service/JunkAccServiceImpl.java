/*
 * Implements the cross-process cleaning interface and the accessibility-module callbacks in one
 * process-wide singleton whose state lives in static fields. attach stores the accessibility
 * service and the app context. performAction then builds a fresh ActionExecutor for the given
 * intent and action items and runs it from the given index; progress and completion reach the
 * registered listener through ServiceActionCallback. While that executor is unfinished,
 * onAccessibilityEvent forwards each event to it on API 16 and above. start cancels the current
 * executor and stop aborts it, while onInterrupt leaves foreground mode and drops the stored
 * service and context.
 */
package com.alterel.function.junk.accessibility.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.accessibility.AccessibilityEvent;

import com.alterel.function.accessibility.base.AccessibilityKillService;
import com.alterel.function.accessibility.base.AccessibilityModule;
import com.alterel.function.accessibility.util.AccessibilityServiceChecker;
import com.alterel.function.junk.accessibility.action.ActionExecutor;
import com.alterel.function.junk.accessibility.action.ActionItem;
import com.alterel.function.junk.accessibility.action.IntentItem;
import com.alterel.function.junk.accessibility.aidl.IJunkAccService;
import com.alterel.function.junk.accessibility.aidl.IJunkAccServiceListener;
import com.alterel.util.OpLog;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * Description : 无障碍清理服务的实现类.
 */
public class JunkAccServiceImpl extends IJunkAccService.Stub implements AccessibilityModule {

    public static final String TAG = "JunkAccServiceImpl";

    /**
     * Only one listener is held at a time; registering replaces the previous one, and
     * ServiceActionCallback reads this field directly.
     */
    static IJunkAccServiceListener listener;

    private static JunkAccServiceImpl instance;
    private static Context context;
    static AccessibilityService accessibilityService;
    /**
     * Executor of the most recent performAction; each new call replaces it, and start, stop and
     * event forwarding all act on whichever one is current.
     */
    private static ActionExecutor actionExecutor;

    /**
     * Lazily creates the singleton on the first call and returns the same instance afterwards;
     * this is the binder JunkAccService returns from onBind.
     */
    public static JunkAccServiceImpl getInstance() {
        if (instance == null) {
            instance = new JunkAccServiceImpl();
        }
        return instance;
    }

    public NotificationManager notificationManager;

    @Override public void registerListener(final IJunkAccServiceListener listener) {
        this.listener = listener;
    }

    @Override public void unregisterListener(final IJunkAccServiceListener listener) {
        // Clears the single stored listener whatever argument is passed.
        this.listener = null;
    }

    @Override public void performAction(final int index, final IntentItem intentItem, final ActionItem[] items, final int timeout) {
        // Until attach has set context, the request is dropped silently and no executor is
        // created.
        if (context != null) {
            actionExecutor = new ActionExecutor(context, accessibilityService, intentItem, items, timeout);
            actionExecutor.execute(index, new ServiceActionCallback(this));
        }
    }

    @Override public void start() {
        OpLog.log(TAG, "cancel ");
        if (actionExecutor != null) {
            OpLog.log(TAG, "cancel !=null");
            actionExecutor.cancelAction();
        }
    }

    @Override public boolean onUnbind(final Intent intent) {
        return false;
    }

    @Override public void attach(final AccessibilityKillService service) {
        accessibilityService = service;
        context = MoSecurityApplication.getAppContext();
    }

    @SuppressLint("NewApi")
    @Override
    public void onAccessibilityEvent(final AccessibilityEvent event) {
        if(Build.VERSION.SDK_INT<16){
            return;
        }
        if (actionExecutor != null && !actionExecutor.isFinished()) {
            actionExecutor.onAccessibilityEvent(event);
        }
    }

    @Override public void onServiceConnected() {
        // Requires attach to have run first, because context is read here; the manager is later
        // used by onInterrupt and ServiceActionCallback.onFinish to cancel the notification.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override public void onInterrupt() {
        if (notificationManager != null && accessibilityService != null) {
            accessibilityService.stopForeground(true);
            try {
                notificationManager.cancel(4);
            } catch (Exception e) {
            }
        }

        // With these cleared, performAction does nothing and isRunning reports false until attach
        // runs again.
        context = null;
        accessibilityService = null;
    }

    @Override public void stop() {
        OpLog.log(TAG, "setUICoverTimeout " + (actionExecutor != null));
        if (actionExecutor != null) {
            actionExecutor.abortAction();
        }
    }

    @Override public boolean isRunning() {
        // True only while a service is attached and the system also reports the accessibility
        // service as enabled.
        return accessibilityService != null && AccessibilityServiceChecker.isAccessibilityServiceEnabled();
    }

    /**
     * Builds an ongoing notification that shows no timestamp, from the application context.
     */
    public static Notification buildForegroundNotification() {
        NotificationCompat.Builder nb = new NotificationCompat.Builder(MoSecurityApplication.getAppContext());
        return nb.setShowWhen(false).setOngoing(true).build();
    }
}
