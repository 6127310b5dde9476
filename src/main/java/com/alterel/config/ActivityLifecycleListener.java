package com.alterel.config;

import android.app.Application;

/**
 * Combines the platform lifecycle callbacks with Cloneable for implementers.
 */
public interface ActivityLifecycleListener extends Application.ActivityLifecycleCallbacks,
        Cloneable {
    /** A copy for one activity; ActivityCallbackManager hands each activity its own. */
    ActivityLifecycleListener copy() throws CloneNotSupportedException;
}
