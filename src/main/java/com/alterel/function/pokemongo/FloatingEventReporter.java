/*
 * Event record for the floating window feature, tagged with a type byte under the ttype key.
 * setType returns this so a caller can chain the report call.
 */
package com.alterel.function.pokemongo;

import com.alterel.kinfoc.base.DeviceInfo;

public class FloatingEventReporter extends DeviceInfo {

    // cmd type
    public static final byte TYPE_ACT_SWITCH_ON = 1;
    public static final byte TYPE_ACT_LIGHT_CLICK = 2;


    public FloatingEventReporter() {
        super("cleanmasterlite_pokeman");
    }


    public FloatingEventReporter setType(byte t) {
        set("ttype", t);
        return this;
    }

}
