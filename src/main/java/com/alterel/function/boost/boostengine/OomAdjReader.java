/*
 * Reads a process's out-of-memory adjustment from the kernel's per-process files under /proc.
 * readOomAdj returns the oom_adj value as written, while readOomScoreAdj reads oom_score_adj and
 * scales it into the oom_adj range. Both return 0 when the file is absent, empty or unparsable,
 * because every exception is caught and ignored.
 */
package com.alterel.function.boost.boostengine;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class OomAdjReader {
    public static int defaultOomAdj = 9;

    public static int readOomAdj(int pid) {
        int adj = 0;
        try {
            File file = new File("/proc/" + pid + "/oom_adj");
            FileInputStream fs = new FileInputStream(file);
            DataInputStream in = new DataInputStream(fs);
            String tmp = in.readLine().trim();
            in.close();
            adj = Integer.valueOf(tmp);
        } catch (Exception e) {
        }
        return adj;
    }

    public static int readOomScoreAdj(int pid) {
        int adj = 0;
        try {
            File file = new File("/proc/" + pid + "/oom_score_adj");
            FileInputStream fs = new FileInputStream(file);
            DataInputStream in = new DataInputStream(fs);
            String tmp = in.readLine().trim();
            in.close();
            // Scale oom_score_adj (-1000..1000) to the oom_adj range (-17..17), rounded
            adj = Integer.valueOf(tmp);
            // For example, 529 becomes 8993, adding 500 gives 9493, and dividing by 1000 gives 9.
            adj = adj * 17;
            adj += 500;
            adj = adj / 1000;
        } catch (Exception e) {
        }
        return adj;
    }
}
