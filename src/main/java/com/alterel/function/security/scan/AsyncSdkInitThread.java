/*
 * Runs the SDK's forceInit on a named background thread, then clears the shared ScanState reading
 * flag so another asynchronous init may start.
 */
package com.alterel.function.security.scan;

import com.antiy.sdk.AntiyScanSdk;

final class AsyncSdkInitThread extends Thread {
    final AntiyScanSdk sdk;
    final ScanState state;


    AsyncSdkInitThread(String threadName, AntiyScanSdk sdk, ScanState state) {
        super(threadName);
        this.sdk = sdk;
        this.state = state;
    }


    @Override
    public void run() {
        sdk.forceInit();
        state.setReading(false);
    }
}
