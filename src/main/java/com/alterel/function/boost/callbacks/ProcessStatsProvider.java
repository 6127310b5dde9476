/*
 * Answers the power engine's host queries by handing them to app helpers: clean timing to
 * BoostTimeHelper, candidate names to ProcessNameStore, free memory to MemoryInfoUtil, battery
 * stats to the root bridge, and one interval to the cloud config. The class holds no state of its
 * own.
 */
package com.alterel.function.boost.callbacks;

import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.deps.EngineHostCallback;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.function.boost.util.BoostTimeHelper;
import com.alterel.function.boost.util.MemoryInfoUtil;
import com.alterel.function.boost.util.ProcessNameStore;
import com.cmcm.rtstub.RTBatteryStats;
import com.cmcm.rtstub.RootCheckBridge;

import java.util.List;

public class ProcessStatsProvider implements EngineHostCallback {

    @Override
    public boolean isCleanAllowed(int pid) {
        return BoostTimeHelper.isCleanAllowed(pid);
    }

    @Override
    public boolean isRecentlyCleaned(int pid) {
        return BoostTimeHelper.isRecentlyCleaned(pid);
    }

    @Override
    public void markCleanTime(int pid) {
        BoostTimeHelper.markCleanTime(pid);
    }

    @Override
    public List<String> getCandidatePackages(int configId) {
        // Boost and power configs each read one of the two name lists; any other id gets null.
        if (configId == PowerEngineConsts.TYPE_BOOST) {
            return ProcessNameStore.getInstance().getNames(false);
        } else if (configId == PowerEngineConsts.TYPE_POWER) {
            return ProcessNameStore.getInstance().getNames(true);
        }
        return null;
    }

    @Override
    public long getIntervalMillis(int configId) {
        long time = 0;
        // Only config id 20 reads the audio protection time from the cloud, in minutes. Negative
        // values become 0, and 5 minutes gives 300,000 ms; every other id returns 0.
        if (20 == configId) {
            time = CloudConfigManager.PowerCloudConfig.getAudioProtectTime(0L);
            if (time < 0) {
                time = 0;
            }
            // minutes to milliseconds
            time = time * 60 * 1000;
        }
        return time;
    }

    @Override
    public long getFreeMemory() {
        return MemoryInfoUtil.getAvailableMemory();
    }

    @Override
    public byte[] getBatteryStatsBytes(boolean flag) {
        // A null stats object, or any Throwable from the bridge, yields null.
        try {
            RTBatteryStats s = RootCheckBridge.getInstance().getBatteryStats();
            if (s != null) {
                return s.data;
            }
        } catch (Throwable e) {
        }
        return null;
    }
}
