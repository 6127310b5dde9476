package com.ixvatra.security.update;

import com.alterel.util.OpLog;

/**
 * The data update's log, kept in the op log under the "Update" tag.
 */
public class Logger {
    private static final Logger sInstance = new Logger();

    public static Logger getInstance() {
        return sInstance;
    }

    public void log(String message) {
        OpLog.log("Update", message);
    }
}
