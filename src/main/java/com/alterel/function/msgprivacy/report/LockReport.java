/*
 * Builds the lock report row; op and user_type start at 0x7F (127), and setOp replaces op.
 */
package com.alterel.function.msgprivacy.report;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * 加锁上报
 */

public class LockReport extends DeviceInfo {
    public LockReport() {
        super("cm_privatemsg_lock");
        set("op", (byte) 0x7F);
        set("user_type", (byte) 0x7F);
    }

    public LockReport setOp(byte op) {
        set("op", op);
        return this;
    }
}
