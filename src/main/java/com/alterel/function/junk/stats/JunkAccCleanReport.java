package com.alterel.function.junk.stats;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * Report of the accessibility cache clean: sent when it finished.
 */
public class JunkAccCleanReport extends DeviceInfo {

    public JunkAccCleanReport() {
        super("cleanmasterlite_junk_acc_clean");
    }

    public JunkAccCleanReport setFinished() {
        set("finished", (byte) 1);
        return this;
    }
}
