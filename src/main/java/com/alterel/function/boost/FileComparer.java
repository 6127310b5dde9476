package com.alterel.function.boost;

/** Runs the boost scan off the UI thread. */
class FileComparer extends Thread {
    final ProcessManagerActivity activity;

    FileComparer(ProcessManagerActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startScanEngine();
    }
}
