/*
 * Turns a process list from CpuHelper into the activity's cpu items. Each enabled model that has a
 * package name becomes an item, except the first one the activity filters out. A non-empty item
 * list switches the activity to the new layout and records the starting item count. The callback
 * always ends by setting isAbnormal.
 */
package com.alterel.function.cpu.ui;

import android.text.TextUtils;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.cpu.CpuHelper;

import java.util.Iterator;
import java.util.List;

class CpuNormalProcessListCallback implements CpuHelper.ResultCallback {
    CpuNormalProcessListCallback(CpuNormalActivity activity) {
        this.activity = activity;
    }

    public void onResult(List<ProcessModel> items) {
        if (items != null && items.size() > 0) {
            if (this.activity.processModels != null) {
                // The previously held list is cleared before it is replaced by the new one.
                this.activity.processModels.clear();
            }
            this.activity.processModels = items;
            Iterator<ProcessModel> iterator = items.iterator();
            boolean hasCurrentApp = false;
            while (iterator.hasNext()) {
                ProcessModel processModel = iterator.next();
                if (processModel != null && processModel.isEnabled() && !TextUtils.isEmpty(processModel.getPackageName())) {
                    // Only the first filtered package is dropped, and later matches are added like
                    // any other. Two filtered entries therefore leave one of them in the list.
                    if (!hasCurrentApp && this.activity.isFilterPackage(processModel.getPackageName())) {
                        hasCurrentApp = true;
                    } else {
                        CpuNormalListAdapter.ItemData itemData = new CpuNormalListAdapter.ItemData();
                        itemData.packageName = processModel.getPackageName();
                        this.activity.cpuItems.add(itemData);
                    }
                }
            }
            // The check covers the whole cpuItems list, so items added before this call count too.
            if (this.activity.cpuItems != null && this.activity.cpuItems.size() > 0) {
                this.activity.isNewLayout = true;
                this.activity.initialCount = this.activity.cpuItems.size();
            }
        }
        // This is set even for a null or empty result.
        this.activity.isAbnormal = true;
    }

    final CpuNormalActivity activity;
}
