/*
 * Common shape of a grant policy: subclasses set the permission type and request code they request
 * with, and subclasses report request outcomes to the ResultCallback given at construction.
 */
package com.alterel.function.grants.policy;

import android.content.Context;

public abstract class GrantPolicy {

    public interface ResultCallback {
       void onResult(boolean success);
    }

    protected byte permissionType = 0;
    protected ResultCallback callback;
    protected byte requestCode = 0;

    public GrantPolicy(ResultCallback callback) {
        this.callback = callback;
    }

    public abstract boolean isGranted();
    public abstract boolean isRequestable();
    public abstract void onGranted();
    protected abstract boolean checkAvailable();
    public abstract void request(Context context);
}
