/*
 * Callback that onCreate hands to EngineBinderHelper; its onBound has an empty body, so a
 * completed bind triggers no further work here.
 */
package com.ixvatra.security.core;

import com.alterel.sync.binder.EngineBinderHelper;

class SyncCallback implements EngineBinderHelper.Callback {
    final MoSecurityApplication application;

    SyncCallback(MoSecurityApplication app) {
        this.application = app;
    }

    @Override
    public void onBound() {
    }
}
