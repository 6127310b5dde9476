package com.alterel.boost.powerengine.process;

import com.alterel.boost.powerengine.process.clond.CloudQueryTask;
import com.alterel.boost.powerengine.scan.BaseScanTask;

/** Runs the cloud query of a scan on its own thread. */
class CloudQueryThread extends Thread {
    private final CloudQueryTask task;
    private final BaseScanTask.ScanCallback callback;

    CloudQueryThread(ProcessScanner scanner, String name, CloudQueryTask task, BaseScanTask.ScanCallback callback) {
        super(name);
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        task.execute(callback);
    }
}
