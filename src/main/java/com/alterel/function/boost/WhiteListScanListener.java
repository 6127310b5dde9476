/*
 * Scan callback for the white list screen. Only the finish callback acts: it keeps the selected
 * scanned processes and passes them to the activity's onWhiteListLoaded.
 */
package com.alterel.function.boost;

import com.alterel.boost.powerengine.scan.PowerScanner;
import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.process.ProcessModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 白名单扫描监听器
 */
class WhiteListScanListener implements PowerScanner.ScanCallback {
    final ProcessWhiteListActivity activity;

    WhiteListScanListener(ProcessWhiteListActivity activity) {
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
        // A null or non-ProcessCollection result never calls onWhiteListLoaded, so the screen gets
        // no list update.
        if (object != null && object instanceof ProcessCollection) {
            ProcessCollection collection = (ProcessCollection) object;

            List<ProcessModel> temp = collection.getProcessList();

            List<ProcessModel> white = new ArrayList<ProcessModel>();
            for (ProcessModel processModel : temp) {
                // Selected entries form the white list here, the reverse of the process manager
                // scan, which keeps the unselected ones. An empty scan yields an empty list.
                if (processModel.selected) {
                    white.add(processModel);
                }
            }
            activity.onWhiteListLoaded(white);
        }
    }
}
