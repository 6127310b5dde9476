package com.alterel.function.boost.stat;

import com.alterel.boost.powerengine.process.ProcessModel;

import java.util.ArrayList;
import java.util.List;

/** Counts of one boost page visit, for its report. */
public class ProcessTaskState {
    public long totalMemoryKb;
    public int memoryPercent;
    public int cleanResult;
    public int totalCount;
    public int scanCount;
    public long startTime;
    public int skippedCount;
    public long beforeMemory;
    public int failedCount;
    public long releasedBytes;
    public boolean boostClicked;
    public int flags;
    public final List<String> processes = new ArrayList<String>();

    public void addProcess(ProcessModel model) {
        if (model != null && model.getPackageName() != null && !processes.contains(model.getPackageName())) {
            processes.add(model.getPackageName());
        }
    }

    public void addFlags(int flag) {
        flags |= flag;
    }
}
