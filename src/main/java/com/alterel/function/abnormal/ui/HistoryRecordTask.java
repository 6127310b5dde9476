/*
 * Saves one history record with option type 0 for each listed item to CpuOptionHistoryCache, then
 * empties the caller's list so a repeat run saves nothing.
 */
package com.alterel.function.abnormal.ui;

import com.alterel.boost.autostarts.core.FreqStartApp;
import com.alterel.function.abnormal.cpu.data.CpuOptionHistoryCache;
import com.alterel.function.abnormal.cpu.data.CpuOptionRecord;
import com.alterel.function.watcher.AbnormalCpuApp;

import java.util.List;

class HistoryRecordTask implements Runnable {
    final AbnormalNotifyActivity activity;
    final List items;

    HistoryRecordTask(AbnormalNotifyActivity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    @Override
    public void run() {
        // The flag is set before saving starts, even when the list is empty.
        activity.hasPendingLoad = true;
        for (Object o : items) {
            CpuOptionRecord cor = new CpuOptionRecord();
            cor.setItem(o);
            cor.setOptType(0);
            // FreqStartApp maps to item type 2 and AbnormalCpuApp to 1; any other object is saved
            // without an item type being set here.
            if (o instanceof FreqStartApp) {
                cor.setItemType(2);
            } else if (o instanceof AbnormalCpuApp) {
                cor.setItemType(1);
            }
            CpuOptionHistoryCache.getInstance().saveRecord(cor);
        }
        items.clear();
    }
}
