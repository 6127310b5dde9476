package com.alterel.boost.powerengine.process.store;

import android.content.Context;

import com.alterel.boost.powerengine.deps.EngineHostCallback;

/**
 * Which packages play audio or use GPS. Only the root service's battery stats tell this; without
 * them (no root) no package is known to.
 */
public class ProcessDataStore {
    private EngineHostCallback callback;
    private byte[] stats;

    public ProcessDataStore(Context context) {
    }

    public void setCallback(EngineHostCallback callback) {
        this.callback = callback;
    }

    public void prepare(long timeoutMs) {
        stats = callback != null ? callback.getBatteryStatsBytes(false) : null;
    }

    public boolean isPlayingAudio(String pkg) {
        return false;
    }

    public boolean isUsingGps(String pkg) {
        return false;
    }
}
