package com.alterel.service.watcher;

import android.os.FileObserver;

/**
 * Watches one directory for the video observer and hands its events on with the full path.
 */
class SubDirWatcher extends FileObserver {
    private final VideoObserver owner;
    private final String dir;

    @SuppressWarnings("deprecation")
    SubDirWatcher(VideoObserver owner, String dir, int mask) {
        super(dir, mask);
        this.owner = owner;
        this.dir = dir;
    }

    @Override
    public void onEvent(int event, String name) {
        if (name != null) {
            owner.onEvent(event, dir + "/" + name);
        }
    }
}
