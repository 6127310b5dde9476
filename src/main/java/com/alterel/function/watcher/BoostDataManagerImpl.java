package com.alterel.function.watcher;

import com.alterel.function.boost.usage.UsageStatsReader;
import com.alterel.function.boost.util.IPhoneMemoryInfo;
import com.alterel.function.boost.util.MemoryUtil;
import com.alterel.synipc.IBoostDataManager;
import com.alterel.synipc.MemoryChangeParam;
import com.alterel.synipc.ServiceLifecycle;
import com.alterel.utilext.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The main process's boost data service: app usage from the system's usage stats, the phone's
 * memory, and the memory the other processes report freeing.
 */
public class BoostDataManagerImpl extends IBoostDataManager.Stub implements ServiceLifecycle {
    private long freedMemory;

    @Override
    public List<AppInfo> getAppInfoList() {
        Map<String, AppInfo> infos = UsageStatsReader.getAppInfos();
        return infos == null ? new ArrayList<AppInfo>() : new ArrayList<AppInfo>(infos.values());
    }

    @Override
    public IPhoneMemoryInfo getPhoneMemoryInfo() {
        return MemoryUtil.getInstance().getMemoryInfo();
    }

    /** Adds the reported freed size; returns the total freed since the service started, in MB. */
    @Override
    public synchronized int applyMemoryChange(MemoryChangeParam param) {
        if (param != null && param.getMemorySize() > 0) {
            freedMemory += param.getMemorySize();
        }
        return (int) (freedMemory / (1024 * 1024));
    }

    @Override
    public AppInfo getAppInfo(String packageName) {
        Map<String, AppInfo> infos = UsageStatsReader.getAppInfos();
        return infos == null ? null : infos.get(packageName);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }
}
