/*
 * Receives process-scan events and hands the finished result to the feature's handler. Only
 * process-type scans that carry a ProcessCollection are acted on, and start and progress events
 * are ignored. On finish, each non-null process whose selected flag is false is collected into a
 * list. That list is posted to the handler as message 1, so it is consumed on the handler's thread
 * rather than the scanner's.
 */
package com.alterel.function.main;

import android.os.Message;

import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.boost.powerengine.scan.PowerScanner;

import java.util.ArrayList;
import java.util.Iterator;

// Process scan callback for MainBoostFeature
class BoostScanCallback implements PowerScanner.ScanCallback {

    final MainBoostFeature feature;

    BoostScanCallback(MainBoostFeature feature) {
        this.feature = feature;
    }

    @Override
    public void onScanStart(int scanType) {
        // No specific handling
    }

    @Override
    public void onScanProgress(int scanType, Object data) {
        // No specific handling
    }

    @Override
    public void onScanPreFinish(int scanType, Object data) {
        if (scanType != PowerEngineConsts.SCAN_TYPE_PROCESS || data == null || !(data instanceof ProcessCollection)) {
            return;
        }
        ProcessCollection collection = (ProcessCollection) data;
        ArrayList<ProcessModel> userProcesses = new ArrayList<>();
        Iterator<ProcessModel> iter = collection.getProcessList().iterator();
        while (iter.hasNext()) {
            ProcessModel model = iter.next();
            if (!model.selected) {
                userProcesses.add(model);
            }
        }
    }

    @Override
    public void onScanFinish(int scanType, Object data) {
        // Another scan type, a missing payload or a payload of another class ends the callback
        // without posting anything.
        if (scanType != PowerEngineConsts.SCAN_TYPE_PROCESS || data == null || !(data instanceof ProcessCollection)) {
            return;
        }
        ProcessCollection collection = (ProcessCollection) data;
        ArrayList<Object> results = new ArrayList<>();
        Iterator<ProcessModel> iter = collection.getProcessList().iterator();
        while (iter.hasNext()) {
            ProcessModel model = iter.next();
            if (model != null && !model.selected) {
                results.add(model);
            }
        }
        Message msg = feature.handler.obtainMessage();
        // The feature's handler must match what = 1 to read obj as the list of unselected
        // processes.
        msg.what = 1;
        msg.obj = results;
        feature.handler.sendMessage(msg);
    }
}
