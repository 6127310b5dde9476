package com.alterel.function.junk.accessibility.permission;

import android.app.Activity;
import android.content.Intent;

import com.alterel.function.accessibility.util.AccessibilityServiceChecker;
import com.alterel.function.junk.accessibility.AccessibilityCleaner;
import com.alterel.function.junk.accessibility.rules.RuleManager;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * The accessibility grant's state: the settings page exists, and the service is on. Also runs the
 * accessibility clean (AccessibilityCleaner) for the junk screen.
 */
public class AccessibilityGuard {

    /** Told the grant's state (getPermissionState) when set, and again before each clean. */
    public interface AccessibilityCallback {
        void onStateChanged(int state);
    }

    public interface AccessibilityCleanCallback {
        void onCleanBegin();

        /** state: the clean's end code; whole hundreds mean success. */
        void onCleanFinish(int state);
    }

    private AccessibilityCallback stateListener;
    private AccessibilityCleanCallback cleanCallback;
    private AccessibilityCleaner cleaner;

    public boolean isAvailable() {
        return AccessibilityServiceChecker.isAccessibilitySettingsAvailable();
    }

    public boolean isGranted() {
        return AccessibilityServiceChecker.isAccessibilityServiceEnabled();
    }

    /** 3 when the service is on, 1 when it can be turned on in the settings, else 0. */
    public int getPermissionState() {
        if (isGranted()) {
            return 3;
        }
        return isAvailable() ? 1 : 0;
    }

    public void setStateListener(AccessibilityCallback listener) {
        stateListener = listener;
        if (listener != null) {
            // Binds the clean service early, so it is there when the clean starts.
            cleaner = AccessibilityCleaner.getInstance(MoSecurityApplication.getAppContext());
            listener.onStateChanged(getPermissionState());
        }
    }

    public void setCleanCallback(AccessibilityCleanCallback callback) {
        cleanCallback = callback;
    }

    public void startClean() {
        if (stateListener != null) {
            stateListener.onStateChanged(getPermissionState());
        }
        final AccessibilityCleanCallback callback = cleanCallback;
        if (callback == null) {
            return;
        }
        if (cleaner == null) {
            cleaner = AccessibilityCleaner.getInstance(MoSecurityApplication.getAppContext());
        }
        callback.onCleanBegin();
        cleaner.startCleaning(new AccessibilityCleaner.ExecutionCallback() {
            @Override
            public void onItemSkipped(RuleManager.PermissionItem item) {
            }

            @Override
            public void onItemResult(RuleManager.PermissionItem item, boolean success, int errorCode) {
            }

            @Override
            public void onFinished(int errorCode) {
                callback.onCleanFinish(errorCode);
            }

            @Override
            public void onActionExecuted(int callbackType) {
            }
        });
    }

    /** Brings the screen back over the settings screens the clean opened. */
    public void backTo(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public void cancelByUser() {
        if (cleaner != null) {
            cleaner.cancel();
        }
    }

    public void stop() {
        if (cleaner != null) {
            cleaner.holdUiCover();
        }
    }
}
