package com.alterel.boost.powerengine.process;

import com.alterel.boost.powerengine.process.packages.ScanExecutor;
import com.alterel.boost.powerengine.scan.BaseScanTask;

import java.util.ArrayList;

/** Adds each found not running package to the scan's models and reports it. */
class NoRunningPkgListener implements ScanExecutor.Listener {
    private final ProcessScanner scanner;
    private final BaseScanTask.ScanCallback callback;
    private final ArrayList<ProcessModel> models;

    NoRunningPkgListener(ProcessScanner scanner, BaseScanTask.ScanCallback callback, ArrayList<ProcessModel> models) {
        this.scanner = scanner;
        this.callback = callback;
        this.models = models;
    }

    @Override
    public void onPackageFound(ProcessModel model) {
        scanner.assignCleanType(model);
        models.add(model);
        if (callback != null) {
            callback.onProcessScanned(model);
        }
    }
}
