/*
 * Prepares a CPU scan. It skips the scan when everything was cleaned in the last five minutes.
 * Otherwise it creates the item list, gets the process CPU manager over binder, records total
 * usage, and starts the abnormal scan, whose results CpuScanCallback adds to the list.
 */
package com.alterel.function.cpu.ui;

import android.os.RemoteException;

import com.alterel.function.cpu.CpuHelper;
import com.alterel.function.cpu.temperature.WeatherUrls;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.ServiceRegistry;

import java.util.ArrayList;

class CpuNormalStartRunnable implements Runnable {
     CpuNormalStartRunnable(CpuNormalActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.useFahrenheit = WeatherUrls.isChinaNetwork();
        long lastCleanTime = CmConfigPrefs.getInstance(activity.appContext).getCpuNormalLastAllCleanedTime();
        // 5 * 60 * 1000 ms is five minutes, and abs also accepts a clock that moved backwards. A
        // stored 0 means no clean time is saved, so the scan goes ahead.
        if (0L != lastCleanTime && Math.abs(System.currentTimeMillis() - lastCleanTime) <= 5 * 60 * 1000) {
            activity.isScanDone = true;
            // The early return leaves cpuItems unchanged and starts no scan.
            activity.cpuState = 14;
            return;
        }
        activity.cpuItems = new ArrayList();
        try {
            IProcessCpuManager manager = (IProcessCpuManager) BinderServiceManager.getInstance().getService(ServiceRegistry.processCpuManagerName);
            activity.cpuManager = manager;
            if (activity.cpuManager != null) {
                float cpuUsage = activity.cpuManager.getTotalCpuUsage();
                float roundingOffset = 0.5f;
                // Usage is scaled by 100 and rounded half up. For example, 0.456 gives 45.6 + 0.5,
                // which truncates to 46.
                activity.cpuStateCode = (int) ((cpuUsage * 100.0f) + roundingOffset);
                CpuHelper.startAbnormalScan(new CpuScanCallback(this));
                if (activity.hasTemperature) {
                    activity.reportOffset = CpuNormalActivity.randomBetween(1, 4);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    final CpuNormalActivity activity;
}
