/*
 * Process-wide singleton that forwards start, stop and auto-enable calls to an AccessAction. Each
 * call does nothing while control is null. The public enabled flag is not read or written by these
 * methods.
 */
package com.alterel.function.power.acc.support;

public class AccessibilityController {
    private AccessAction control;
    public boolean enabled = false;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AccessibilityController instance = new AccessibilityController();

    public static AccessibilityController getInstance() {
        return instance;
    }

    public void start() {
        if (this.control != null) {
            this.control.onStart();
        }
    }

    public void setAutoEnabled(boolean v) {
        if (this.control != null) {
            this.control.setEnabled(v);
        }
    }

    public void stop() {
        if (this.control != null) {
            this.control.onStop();
        }
    }
}
