package com.alterel.function.abnormal.lagaction;

import com.alterel.kinfoc.base.DeviceInfo;

/** How a visit of the abnormal-app screen ended: first run or not, and whether an action was still running. */
public class LagActionStat extends DeviceInfo {

    public LagActionStat() {
        super("cleanmasterlite_abnormal_page");
    }

    public static LagActionStat create(boolean firstRun, boolean actionInProgress) {
        LagActionStat stat = new LagActionStat();
        stat.set("first", firstRun);
        stat.set("pending", actionInProgress);
        return stat;
    }
}
