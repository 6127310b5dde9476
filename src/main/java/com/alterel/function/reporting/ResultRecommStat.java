/*
 * Stat record for cleanmasterlite_result_recomm whose setter returns the same object, so calls can
 * be chained.
 */
package com.alterel.function.reporting;

import com.alterel.kinfoc.base.DeviceInfo;

public class ResultRecommStat extends DeviceInfo{

    public ResultRecommStat() {
        super("cleanmasterlite_result_recomm");
    }
    public ResultRecommStat setAction(byte action) {
        set("action", action);
        return this;
    }
}
