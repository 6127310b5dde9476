/*
 * Report record that passes its table name to DeviceInfo. The constructor resets its fields, and
 * setSourceFrom stores the source byte under "sourcefrom" and returns this for chaining.
 */
package com.alterel.function.resultpage;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * 结果页上报
 */
public class ResultPageReport extends DeviceInfo {
    public static byte SOURCE_1 = 1;
    public static byte SOURCE_2 = 2;
    public static byte SOURCE_3 = 3;
    public static byte SOURCE_4 = 4;
    public static byte SOURCE_5 = 5;
    public static byte SOURCE_6 = 6;
    public static byte SOURCE_7 = 7;
    public static byte SOURCE_8 = 8;

    public ResultPageReport() {
        super("cleanmasterlite_act_resultpage1");
        reset();
    }

    public ResultPageReport setSourceFrom(byte value) {
        set("sourcefrom", value);
        return this;
    }
}
