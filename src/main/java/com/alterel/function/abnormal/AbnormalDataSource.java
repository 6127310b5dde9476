package com.alterel.function.abnormal;

import android.os.RemoteException;

import com.alterel.function.abnormal.cpu.data.CpuOptionHistoryCache;
import com.alterel.function.abnormal.cpu.data.CpuOptionItem;
import com.alterel.function.abnormal.cpu.data.CpuOptionRecord;
import com.alterel.function.watcher.AbnormalCpuApp;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

/** The apps the CPU watcher found using the CPU abnormally, each with its last handling record. */
public class AbnormalDataSource {

    public static List<CpuOptionItem> getCpuItems() {
        List<CpuOptionItem> items = new ArrayList<CpuOptionItem>();
        IProcessCpuManager manager = (IProcessCpuManager) BinderServiceManager.getInstance()
                .getService(ServiceRegistry.processCpuManagerName);
        if (manager == null) {
            return items;
        }
        List<AbnormalCpuApp> apps = null;
        try {
            apps = manager.getAbnormalApps();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (apps == null) {
            return items;
        }
        for (AbnormalCpuApp app : apps) {
            CpuOptionItem item = new CpuOptionItem(app);
            List<CpuOptionRecord> records = CpuOptionHistoryCache.getInstance().queryRecords(app.packageName, 1);
            if (records != null && !records.isEmpty()) {
                item.setRecord(records.get(0));
            }
            items.add(item);
        }
        return items;
    }
}
