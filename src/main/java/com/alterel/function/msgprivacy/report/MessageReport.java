/*
 * Builds the message-count report row. action defaults to 100, and callers chain setOp,
 * setNumMessage and setNumApp to record an operation together with message and app counts.
 */
package com.alterel.function.msgprivacy.report;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * 消息数量上报
 */

public class MessageReport extends DeviceInfo {
    public MessageReport() {
        super("cleanmasterlite_privatemsg_message");
        setAction((byte) 100);
    }

    public MessageReport setOp(byte op) {
        set("op", op);
        return this;
    }

    public MessageReport setNumMessage(int numMessage) {
        set("num_message", numMessage);
        return this;
    }

    public MessageReport setNumApp(int numApp) {
        set("num_app", numApp);
        return this;
    }

    public MessageReport setAction(byte action) {
        set("action", action);
        return this;
    }
}
