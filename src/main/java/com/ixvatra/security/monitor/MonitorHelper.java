package com.ixvatra.security.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixvatra.security.core.MoSecurityApplication;

/**
 * Keeps the Application's list of open screens: each activity is added when created and removed
 * when destroyed.
 */
public class MonitorHelper implements Application.ActivityLifecycleCallbacks {
    private boolean started;

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        MoSecurityApplication.getInstance().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MoSecurityApplication.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        MoSecurityApplication.getInstance().removeActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
