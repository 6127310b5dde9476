/*
 * Posted by CallbackTask after work completes without an exception; it calls the callback's
 * success method.
 */
package com.anchorfree.hydrasdk.util;

class SuccessRunnable implements Runnable {

    final CallbackTask task;

    SuccessRunnable(CallbackTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.success();
    }
}
