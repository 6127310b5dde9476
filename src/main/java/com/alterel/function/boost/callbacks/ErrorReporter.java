/*
 * Acts as the engine's scan recorder: progress updates are ignored, and each non-null exception is
 * passed to the crash reporter with false as its flag.
 */
package com.alterel.function.boost.callbacks;

import com.alterel.base.crash.CrashReporter;
import com.alterel.boost.powerengine.deps.ScanRecorder;

public class ErrorReporter implements ScanRecorder {

    @Override
    public void onProgress(int cur, int total, int processNumber) {}

    @Override
    public void reportError(Exception e) {
        if (e != null) {
            CrashReporter.getInstance().reportException(e, false);
        }
    }
}
