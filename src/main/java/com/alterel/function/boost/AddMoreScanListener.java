package com.alterel.function.boost;

import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.scan.PowerScanner;

/** Hands the running apps that the scan found to the add-more screen. */
class AddMoreScanListener implements PowerScanner.ScanCallback {
    final ProcessAddMoreActivity activity;

    AddMoreScanListener(ProcessAddMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanStart(int flag) {
    }

    @Override
    public void onScanProgress(int flag, Object object) {
    }

    @Override
    public void onScanPreFinish(int flag, Object object) {
    }

    @Override
    public void onScanFinish(int flag, Object object) {
        if (object instanceof ProcessCollection) {
            activity.buildDisplayList(((ProcessCollection) object).getProcessList());
        }
    }
}
