package com.alterel.boost.powerengine.deps;

/** Receives cloud query progress and errors of a scan. */
public interface ScanRecorder {
    void onProgress(int cur, int total, int processNumber);

    void reportError(Exception e);
}
