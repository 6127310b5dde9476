/*
 * Receives key and entry pairs from IconCacheManager's AsyncQueue, on that queue's worker thread.
 */
package com.alterel.util;

import android.text.TextUtils;

import com.ixvatra.security.core.MoSecurityApplication;

class CacheEvictListener implements AsyncQueue.Listener<String, IconCacheManager.CacheEntry> {
    final IconCacheManager owner;

    CacheEvictListener(IconCacheManager variable) {
        this.owner = variable;
    }

    @Override
    public void onReady(String key, IconCacheManager.CacheEntry value) {
        // A pair with an empty key or a null entry is dropped before any other work.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        if (value != null) {
            MoSecurityApplication.getInstance().getApplicationContext();
        }
    }
}
