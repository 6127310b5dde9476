package com.alterel.function.boost;

import com.alterel.function.boost.util.MemoryInfoUtil;

/**
 * The memory figures of the boost page: total, free (the scan's budget or a live reading), what
 * the boost released, and the used part that follows from them.
 */
public class MemoryInfoProvider {
    public long totalMemory;
    public long usedMemory;
    private long freeMemory;
    private long released;
    private int cleanStats;
    private String cleanDetail;

    public static MemoryInfoProvider getInstance() {
        MemoryInfoProvider provider = new MemoryInfoProvider();
        provider.load();
        return provider;
    }

    public static MemoryInfoProvider fromBudget(long freeMemory) {
        MemoryInfoProvider provider = new MemoryInfoProvider();
        provider.load(freeMemory);
        return provider;
    }

    /** Reads the free memory now. */
    public void load() {
        load(MemoryInfoUtil.getAvailableMemory());
    }

    public void load(long freeMemory) {
        this.totalMemory = MemoryInfoUtil.getTotalMemory();
        this.freeMemory = freeMemory;
        recalculate();
    }

    public void reset() {
        released = 0;
        cleanStats = 0;
        cleanDetail = null;
        recalculate();
    }

    public void addReleased(long bytes) {
        released += bytes;
    }

    public void recalculate() {
        usedMemory = Math.max(0, totalMemory - freeMemory - released);
    }

    public int getUsedPercent() {
        return totalMemory > 0 ? (int) (usedMemory * 100 / totalMemory) : 0;
    }

    public int getUsedMemoryPercent() {
        return getUsedPercent();
    }

    public void setCleanStats(int stats) {
        this.cleanStats = stats;
    }

    public void setCleanDetail(String detail) {
        this.cleanDetail = detail;
    }

    /** How many apps the last clean stopped. */
    public int getCleanResult() {
        return cleanStats;
    }
}
