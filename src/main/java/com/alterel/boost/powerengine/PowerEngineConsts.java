package com.alterel.boost.powerengine;

/**
 * Scan levels (boost or power standby) that configs, results and whitelists are keyed by, and the
 * scan kind reported to scan callbacks.
 */
public class PowerEngineConsts {
    public static final int TYPE_BOOST = 1;
    public static final int TYPE_POWER = 2;
    public static final int key = TYPE_BOOST;
    public static final int DEFAULT_KEY = TYPE_BOOST;
    public static final int DEFAULT_TYPE = TYPE_BOOST;
    public static final int POWER_SCAN_TYPE = TYPE_POWER;
    public static final int CLEAN_TYPE = TYPE_POWER;
    public static final int DEFAULT_CONFIG = TYPE_BOOST;

    public static final int SCAN_TYPE_PROCESS = 1;
    public static final int SCAN_PROCESS = SCAN_TYPE_PROCESS;

    public static String getVersion() {
        return "1.0";
    }
}
