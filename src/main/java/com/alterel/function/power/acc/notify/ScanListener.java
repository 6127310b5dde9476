/*
 * Receives process-scan results for LowBatteryNotifier and triggers the notification when at least
 * three processes are unselected, enabled and in state 2. Start, pre-finish and progress events
 * are ignored.
 */
package com.alterel.function.power.acc.notify;

import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.boost.powerengine.scan.PowerScanner;
import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

class ScanListener implements PowerScanner.ScanCallback {
    final LowBatteryNotifier notifier;
    ScanListener(LowBatteryNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onScanStart(int i) {
    }

    @Override
    public void onScanPreFinish(int i, Object data) {
    }

    @Override
    public void onScanProgress(int i, Object data) {
    }

    @Override
    public void onScanFinish(int i, Object data) {

        // Only a process-type result carried as a ProcessCollection is handled; anything else is
        // dropped without a log.
        if (i == PowerEngineConsts.SCAN_TYPE_PROCESS && data != null && (data instanceof ProcessCollection)) {
            List<ProcessModel> list = ((ProcessCollection) data).getProcessList();
            if (list != null && !list.isEmpty()) {
                List<ProcessModel> filterList = new ArrayList<>();
                for (ProcessModel m : list) {
                    // The size is checked before adding, so collection stops at six items: a list
                    // of size 5 still accepts one more, and at 6 the test fails.
                    if (!m.selected && 2 == m.state && m.isEnabled() && filterList.size() <= 5) {
                        filterList.add(m);
                    }

                }
                // With fewer than three matches nothing is shown, and the match count is logged.
                if (filterList.size() >= 3) {
                    this.notifier.showNotification(filterList);
                } else {
                    LogUtil.logNotification("[LowBatteryNotify]show failed - app num:" + filterList.size());
                }
            }
        }
    }
}
