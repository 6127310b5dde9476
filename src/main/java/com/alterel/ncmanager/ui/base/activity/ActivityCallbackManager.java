/*
 * Process-wide holder for a single ActivityLifecycleListener, created lazily through a holder
 * class. setObserver rejects null. getObserver gives each caller its own copy made by copy(), or
 * null when none is set or copying throws CloneNotSupportedException.
 */
package com.alterel.ncmanager.ui.base.activity;

import com.alterel.config.ActivityLifecycleListener;

public class ActivityCallbackManager {

    private ActivityLifecycleListener observer;

    public void setObserver(ActivityLifecycleListener observer) {
        if(observer == null) {
            throw new RuntimeException("Please don't set the parameter = null");
        }
        this.observer = observer;
    }

    /**
     * AbsNCActivity calls this once per creation, so a listener set later affects only activities
     * created afterwards.
     */
    public ActivityLifecycleListener getObserver() {
        try {
            if(observer == null) {
                return null;
            }
            return observer.copy();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The holder class loads on the first getInstance call, and class initialisation makes the
     * lazy creation safe across threads.
     */
    private static class InstanceHolder {
        private static ActivityCallbackManager INSTANCE = new ActivityCallbackManager();
    }

    public static ActivityCallbackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

}
