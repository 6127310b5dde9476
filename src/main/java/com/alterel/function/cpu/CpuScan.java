package com.alterel.function.cpu;

import java.util.List;

/** What the CPU scan finds and how it reports it. */
public class CpuScan {

    /** An app the CPU scan found: its memory size, rank, CPU use in percent and running services (count). */
    public static class ScannedApp {
        public String packageName;
        public long size;
        public int priority;
        public int cpuUsage;
        public int abnormalCpuUsage;
        public int score;
        public int count;
    }

    /** Receives the CPU temperatures and the apps found (1 running services, 2 recent, 4 abnormal). */
    public interface AccountMatcher {
        void onScanFloats(float[] temperatures, boolean autoStart);

        void onScanItems(int type, List<ScannedApp> items);
    }
}
