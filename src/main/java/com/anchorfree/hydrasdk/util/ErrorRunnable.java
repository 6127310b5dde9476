/*
 * Delivers an exception captured by CallbackTask to its callback's failure method, after passing
 * it through HydraException.unexpected.
 */
package com.anchorfree.hydrasdk.util;

import com.anchorfree.hydrasdk.exceptions.HydraException;

class ErrorRunnable implements Runnable {

    final CallbackTask task;
    final Exception error;

    ErrorRunnable(CallbackTask task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.callback.failure(HydraException.unexpected(error));
    }
}
