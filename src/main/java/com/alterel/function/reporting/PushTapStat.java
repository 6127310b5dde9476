/*
 * Builds a click record for cleanmasterlite_push_tap_stat; instances come only from forClickType
 * because the constructor is private, and every field other than the click type is set to 0.
 */
package com.alterel.function.reporting;

import com.alterel.kinfoc.base.DeviceInfo;

public class PushTapStat extends DeviceInfo{

    private PushTapStat() {
        super("cleanmasterlite_push_tap_stat");
    }

    /**
     * 工具性push数据点击
     * @param clickType 点击类型
     */
    public static PushTapStat forClickType(byte clickType) {
        PushTapStat stat = new PushTapStat();
        stat.set("clicktype",clickType);
        stat.set("action",0);
        stat.set("pushver",0);
        stat.set("string",0);
        return stat;
    }

}
