package com.alterel.function.junk.ui.activity;

/**
 * Launches the target once, after a granted result of type 3.
 */
class PermissionFinishRunnable implements Runnable {
    final PermissionTransitionActivity activity;
    final byte result;
    final boolean granted;

    PermissionFinishRunnable(PermissionTransitionActivity activity, byte type, boolean granted) {
        this.activity = activity;
        this.result = type;
        this.granted = granted;
    }

    @Override // java.lang.Runnable
    public void run() {
        // isFirstResume is cleared before launching, so a second run cannot launch the target again.
        if (this.result == 3 && this.granted && this.activity.isFirstResume) {
            this.activity.isFirstResume = false;
            this.activity.launchTarget();
            this.activity.finishIfNeeded();
        }
    }
}
