/*
 * Receives CPU scan results for the start runnable's activity. Float results set the temperature
 * when both values are positive. Item results of types 1, 2 and 4 set a matching flag on the
 * activity and become cpu items. Every call to onScanItems ends by starting the activity's scan.
 */
package com.alterel.function.cpu.ui;

import android.util.Log;

import com.alterel.function.cpu.CpuScan;

import java.util.Iterator;
import java.util.List;

class CpuScanCallback implements CpuScan.AccountMatcher {
     CpuScanCallback(CpuNormalStartRunnable startRunnable) {
        this.outer = startRunnable;
    }

    public void onScanFloats(float[] array, boolean autoStart) {
        // Only a two-element array with both values above zero counts. For example, {30.5, 41.9}
        // stores 41, because the int cast truncates.
        if (array != null && array.length == 2 && array[0] > 0.0f && array[1] > 0.0f) {
            this.outer.activity.hasTemperature = true;
            this.outer.activity.temperatureValue = (int) array[1];
        }
        // Set on every call, unlike the temperature fields.
        this.outer.activity.hasAutoStart = autoStart;
    }

    public void onScanItems(int type, List<CpuScan.ScannedApp> list) {
        boolean filterPending = true;
        Log.d("zhangsan", "type = " + type);
        switch (type) {
            case 1:
            case 2:
            case 4:
                break;
            default:
                // Other types add no items and go straight to the scan.
                this.outer.activity.startScan();
                return;
        }
        if (list != null && list.size() > 0) {
            // Type 2 sets isRecentApp, so its items skip size, priority and count. Type 4 sets
            // isCulpritView, and type 1 sets hasRunningService.
            if (type == 2) {
                this.outer.activity.isRecentApp = true;
            } else if (type == 4) {
                this.outer.activity.isCulpritView = true;
            } else {
                this.outer.activity.hasRunningService = true;
            }
            Iterator<CpuScan.ScannedApp> iterator = list.iterator();
            while (iterator.hasNext()) {
                CpuScan.ScannedApp scannedApp = iterator.next();
                // Only the first filtered package is skipped
                if (filterPending && this.outer.activity.isFilterPackage(scannedApp.packageName)) {
                    filterPending = false;
                    continue;
                }
                CpuNormalListAdapter.ItemData itemData = new CpuNormalListAdapter.ItemData();
                itemData.packageName = scannedApp.packageName;
                if (!this.outer.activity.isRecentApp) {
                    itemData.size = scannedApp.size;
                    itemData.priority = scannedApp.priority;
                    itemData.count = scannedApp.count;
                }
                itemData.selected = false;
                this.outer.activity.cpuItems.add(itemData);
            }
            // The passed list is cleared once its entries are copied.
            list.clear();
        }
        this.outer.activity.startScan();
    }

    final CpuNormalStartRunnable outer;
}
