/*
 * Runnable that initModules passes to BackgroundThread; it calls the application's initBackground.
 */
package com.ixvatra.security.core;

class InitTask implements Runnable {
    final MoSecurityApplication application;

    InitTask(MoSecurityApplication app) {
        this.application = app;
    }

    @Override
    public void run() {
        application.initBackground();
    }
}
