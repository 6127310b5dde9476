package com.alterel.function.junk.stats;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * Report of one junk clean page: whether the clean was started, how many groups the list showed
 * and the selected junk size in KiB.
 */
public class JunkCleanReport extends DeviceInfo {

    public JunkCleanReport() {
        super("cleanmasterlite_junk_clean");
    }

    public JunkCleanReport setCleanAction(byte action) {
        set("cleanaction", action);
        return this;
    }

    public JunkCleanReport setGroupCount(short count) {
        set("groupcount", count);
        return this;
    }

    public JunkCleanReport setJunkSizeKb(int sizeKb) {
        set("junksize", sizeKb);
        return this;
    }
}
