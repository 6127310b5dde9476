/*
 * Declares two no-argument callbacks, onCreate and onStart, for implementers to supply.
 */
package com.alterel.synipc;

public interface ServiceLifecycle {
    public void onCreate();

    public void onStart();
}
