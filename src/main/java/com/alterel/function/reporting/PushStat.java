/*
 * Builds a push-display stat record for cleanmasterlite_push_stat; forShowType sets the given show
 * type and fixes the other three fields at 0.
 */
package com.alterel.function.reporting;

import com.alterel.kinfoc.base.DeviceInfo;

public class PushStat extends DeviceInfo{

    /**
     * @param showType 用户行为种类
     */
    public static PushStat forShowType(byte showType) {
        PushStat stat = new PushStat();
        stat.set("showtype",showType);
        stat.set("reason",0);
        stat.set("pushver",0);
        stat.set("string",0);
        return stat;
    }

    public PushStat() {
        super("cleanmasterlite_push_stat");
    }

}
