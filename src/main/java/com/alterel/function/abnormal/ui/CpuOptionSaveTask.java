/*
 * Runnable that sets the activity's hasPendingLoad flag, then builds a CpuOptionRecord from the
 * item, its type id and the score, and saves it through the shared CpuOptionHistoryCache instance.
 */
package com.alterel.function.abnormal.ui;

import com.alterel.function.abnormal.cpu.data.CpuOptionHistoryCache;
import com.alterel.function.abnormal.cpu.data.CpuOptionRecord;

class CpuOptionSaveTask implements Runnable {
    final AbnormalNotifyActivity activity;
    final Object data;
    final int typeId;
    final int score;

    CpuOptionSaveTask(AbnormalNotifyActivity activity, Object data, int typeId, int score) {
        this.activity = activity;
        this.data = data;
        this.typeId = typeId;
        this.score = score;
    }

    @Override
    public void run() {
        activity.hasPendingLoad = true;
        CpuOptionRecord record = new CpuOptionRecord();
        record.setItem(data);
        record.setItemType(typeId);
        // The score is stored as the record's option type.
        record.setOptType(score);

        CpuOptionHistoryCache cpuOptionHistoryCache = CpuOptionHistoryCache.getInstance();
        cpuOptionHistoryCache.saveRecord(record);
    }
}
