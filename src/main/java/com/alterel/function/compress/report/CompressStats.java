package com.alterel.function.compress.report;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * Report of one compression run: each step (1: start, 2: cancel, 3: back pressed, 4: paused,
 * 5: success, 6: failure) with the time since the start and the progress reached.
 */
public class CompressStats extends DeviceInfo {
    private long startTime;
    private int progress;

    public CompressStats() {
        super("cleanmasterlite_compress_action");
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void reportAction(byte action) {
        reset();
        set("action", action);
        set("progress", progress);
        set("usetime", startTime > 0 ? System.currentTimeMillis() - startTime : 0);
        report();
    }
}
