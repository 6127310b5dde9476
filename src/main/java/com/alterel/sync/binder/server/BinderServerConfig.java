package com.alterel.sync.binder.server;

/**
 * The name of the local socket on which the main process serves its binder services to the
 * app's other processes.
 */
public final class BinderServerConfig {
    public static final String ADDRESS = "com.cmcm.lite.syncipc";

    private BinderServerConfig() {
    }
}
