/*
 * Abstract hooks that receive AccessibilityController's start, stop and enable calls.
 */
package com.alterel.function.power.acc.support;

public abstract class AccessAction {
    public abstract void onStart();

    public abstract void onStop();

    public abstract void setEnabled(boolean enabled);
}
