/*
 * Carries the raw facts read for one process during a scan. Its package and tag lists start empty
 * so callers can add to them without null checks, and the importance information stays null until
 * set.
 */
package com.alterel.boost.powerengine.process;

import java.util.ArrayList;

public class ProcessScanResult {
    
    public String                processName = null;
    public ArrayList<String>     pkgList  = new ArrayList<String>();
    public int                   pid      = 0;
    public int                   category = 20;
    public int                   uid      = 0;
    public ArrayList<ProcessTag> tags     = new ArrayList<ProcessTag>();
    public int                   recommend = 0;
    public int                   dependLevel = 0;
    public int                   retryLimit = 0;
    /**
     * -1 means no process state has been read.
     */
    public int                   processState = -1;
    public ProcessCheckResult    importanceInfo;
}
