/*
 * Runnable that initBackground posts to the main handler 1500 ms later, calling RtStubClient start
 * after its init.
 */
package com.ixvatra.security.core;

import com.cmcm.rtstub.RtStubClient;

class RtStubTask implements Runnable {
    final MoSecurityApplication application;

    RtStubTask(MoSecurityApplication app) {
        this.application = app;
    }

    @Override
    public void run() {
        RtStubClient.getInstance().start();
    }
}
