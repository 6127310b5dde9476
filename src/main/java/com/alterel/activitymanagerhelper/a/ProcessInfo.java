/*
 * Holds one process's pid and the path of its proc directory. Every getter except getPid rereads
 * the matching proc file on each call, so nothing is cached. A process that has exited yields the
 * parsers' fallback values instead of an error, because a missing file reads as an empty string.
 */
package com.alterel.activitymanagerhelper.a;

import com.alterel.activitymanagerhelper.b.ProcParser;

import java.io.IOException;

public class ProcessInfo {
    private final String procDir;
    public final int     pid;

    ProcessInfo(String procDir, int pid) {
        this.procDir = procDir;
        this.pid = pid;
    }

    public String getCmdline() throws IOException {
        return ProcParser.readCmdline(procDir);
    }

    public int getPid() {
        return pid;
    }

    public int getUid() throws IOException {
        return ProcParser.readUid(procDir);
    }

    public int getPpid() throws IOException {
        return ProcParser.readPpid(procDir);
    }

    public int getOomAdj() throws IOException {
        return ProcParser.readOomAdj(procDir);
    }

    @Override
    public String toString() {
        // Only the pid is printed, followed by a newline.
        return String.format("pid=%d\n", pid);
    }
}
