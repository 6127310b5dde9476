/*
 * Callback a sender invokes with a notification id and an outcome code; both click listeners act
 * only on code 2.
 */
package com.alterel.notification.normal;

public abstract interface ResultCallback {
    public abstract void onResult(int notifyId, int result);
}
