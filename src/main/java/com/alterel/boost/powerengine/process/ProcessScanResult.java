package com.alterel.boost.powerengine.process;

import java.util.ArrayList;

public class ProcessScanResult {
    
    public String                name     = null;
    public ArrayList<String>     names    = new ArrayList<String>();
    public int                   total    = 0;
    /**
     * Starts at 20, the same default that getMinPriority returns for an empty list.
     */
    public int                   minPriority = 20;
    public int                   killed   = 0;
    public ArrayList<ProcessTag> entries  = new ArrayList<ProcessTag>();
    public int                   skipped  = 0;
    public int                   failed   = 0;
    public int                   remaining = 0;
    /**
     * -1 means no index has been set.
     */
    public int                   index    = -1;
    public ProcessCheckResult    result;
}
