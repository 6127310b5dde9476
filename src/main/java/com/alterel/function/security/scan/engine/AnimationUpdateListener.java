package com.alterel.function.security.scan.engine;

import com.ixvatra.security.monitor.MonitorManager;

/**
 * On each malware-changed event, compares the cache's current set with its snapshot and lets the
 * cache notify its listeners of the change.
 */
class AnimationUpdateListener implements MonitorManager.MonitorListener {
    final SecurityScanCache cache;

    AnimationUpdateListener(SecurityScanCache cache) {
        this.cache = cache;
    }

    @Override
    public int onMonitorEvent(int what, Object sender, Object args) {
        if (what == MonitorManager.TYPE_MALWARE_CHANGED && cache.isEnabled()) {
            cache.onChangeStatus(cache.computeChangeStatus());
        }
        return 0;
    }
}
