/*
 * Lists running processes by scanning a proc-style directory for numeric entries and wrapping each
 * one in a ProcessInfo that reads its details only when asked. One shared finder rooted at
 * "/proc/" is created on the first getInstance call. listProcesses can be called repeatedly and
 * rescans the directory each time.
 */
package com.alterel.activitymanagerhelper.a;

import com.alterel.activitymanagerhelper.b.ProcFiles;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProcessFinder {
    private final String procRoot;
    private static final FilenameFilter pidFilter = new PidFilenameFilter();
    private static volatile ProcessFinder instance = null;

    ProcessFinder(String procRoot) {
        this.procRoot = procRoot;
    }

    public List<ProcessInfo> listProcesses() throws IOException {
        List<File> pids = ProcFiles.listFiles(this.procRoot, pidFilter);

        List<ProcessInfo> processes = new ArrayList<ProcessInfo>(pids.size());
        for (File pid : pids)
            processes.add(toProcessInfo(pid));
        return processes;
    }

    private ProcessInfo toProcessInfo(File pid) {
        // The root must end in a slash because the entry name is appended directly: entry "1234"
        // gives the directory "/proc/1234/" and pid 1234. The filter guarantees the name is all
        // digits.
        return new ProcessInfo(procRoot + pid.getName() + "/", Integer.parseInt(pid
                .getName()));
    }

    public static ProcessFinder getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (ProcessFinder.class) {
                if (instance == null) {
                    instance = new ProcessFinder("/proc/");
                }
            }
        }
        return instance;
    }
}
