package com.alterel.boost.powerengine.deps;

import java.util.List;

/** The host's answers to the engine about a scan level: clean times, whitelists, memory. */
public interface EngineHostCallback {
    /** True when the level may be cleaned now (its cool-down has passed). */
    boolean isCleanAllowed(int level);

    /** True when the level was cleaned recently. */
    boolean isRecentlyCleaned(int level);

    /** Records that the level was scanned and its result saved now. */
    void markCleanTime(int level);

    List<String> getCandidatePackages(int level);

    long getIntervalMillis(int configId);

    long getFreeMemory();

    byte[] getBatteryStatsBytes(boolean flag);
}
