/*
 * Builds a record named "cleanmasterlite_gdpr_dialog" whose op and dialog_type fields are filled
 * through setters that return this for chaining.
 */
package com.alterel.policy.gdpr.events;

import com.alterel.kinfoc.base.DeviceInfo;

public class GdprDialogEvent extends DeviceInfo {

    public GdprDialogEvent() {
        super("cleanmasterlite_gdpr_dialog");
    }

    public GdprDialogEvent setOp(byte op) {
        set("op", op);
        return this;
    }

    public GdprDialogEvent setDialogType(byte dialog_type) {
        set("dialog_type", dialog_type);
        return this;
    }
}
