/*
 * Adapts the IPowerAccCallback binder stub to an OptimizeCallback. Each incoming call is passed to
 * one OptimizeCallback method with its arguments in the same order, and every call is dropped when
 * the callback is null.
 */
package com.alterel.function.accessibility.base;

import com.alterel.function.power.acc.aidl.IPowerAccCallback;

import java.util.List;

public class AccOptCallbackImpl extends IPowerAccCallback.Stub {

    private OptimizeCallback callback = null;

    public AccOptCallbackImpl(OptimizeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEnabledChanged(boolean isEnabled) {
        if (callback == null)
            return;
        callback.onAuthorize(isEnabled);
    }

    @Override
    public void onAppsUpdated(List<String> pkgs, int count) {
        if (callback == null)
            return;
        // The count argument lands in the parameter that OptimizeCallback calls startIndex; the
        // value passes through unchanged.
        callback.onBeginOptimize(pkgs, count);
    }

    @Override
    public void onPackageEvent(String packageName) {
        if (callback == null)
            return;
        callback.onCurrProcess(packageName);
    }

    @Override
    public void onPackageDetail(String packageName, int status, int index, boolean isClickBtn) {
        if (callback == null)
            return;
        // Arguments map by position: status goes to succCount, index to totalCount and isClickBtn
        // to isForceEnd.
        callback.onOptimizeProcess(packageName, status, index, isClickBtn);
    }

    @Override
    public void onAutoModeChanged(boolean hasFinish) {
        if (callback == null)
            return;

        callback.onOptimizeEnd(hasFinish);
    }
}
