/*
 * Main-thread task that logs whether polling timed out and calls the handler's callback with the
 * inverse, so a timeout is reported as failure.
 */
package com.alterel.function.grants.request;

import com.alterel.util.LogUtil;

class FinishCallbackTask implements Runnable {

    final BaseGrantHandler handler;
    final boolean timedOut;

    FinishCallbackTask(BaseGrantHandler handler, boolean isTimeOut) {
        this.handler = handler;
        this.timedOut = isTimeOut;
    }

    @Override
    public void run() {
        LogUtil.logAccMode("onWorkFinish isTimeOut=" + timedOut);
        handler.callback.onFinish(!timedOut);
    }
}
