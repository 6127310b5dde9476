package com.alterel.boost.powerengine.scan;

import com.alterel.boost.powerengine.process.ProcessConfig;

import java.util.HashMap;

/** The process-scan configs to run, by level. */
public class ScanRequest {
    public int defaultLevel;
    public HashMap<Integer, ProcessConfig> configMap = new HashMap<Integer, ProcessConfig>();
}
