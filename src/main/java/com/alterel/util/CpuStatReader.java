package com.alterel.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU time counters from /proc.
 */
public class CpuStatReader {
    /**
     * The /proc/PID/stat fields the CPU watcher reads (1-based): pid, ppid, major faults, utime,
     * stime, vsize (0 for kernel threads).
     */
    public static final int[] statFormat = {1, 4, 12, 14, 15, 23};

    /** user, nice, system, idle, iowait, irq, softirq of the "cpu" line of /proc/stat; null if unreadable. */
    public long[] readCpuTimes() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/stat"));
            String line = reader.readLine();
            if (line == null || !line.startsWith("cpu")) {
                return null;
            }
            String[] parts = line.trim().split("\\s+");
            if (parts.length < 8) {
                return null;
            }
            long[] times = new long[7];
            for (int i = 0; i < 7; i++) {
                times[i] = Long.parseLong(parts[i + 1]);
            }
            return times;
        } catch (IOException | NumberFormatException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
