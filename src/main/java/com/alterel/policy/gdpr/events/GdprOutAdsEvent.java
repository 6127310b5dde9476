/*
 * Builds a record named "cleanmasterlite_gdpr_out_ads" with an op field set through a chainable
 * setter.
 */
package com.alterel.policy.gdpr.events;

import com.alterel.kinfoc.base.DeviceInfo;

public class GdprOutAdsEvent extends DeviceInfo {

    public GdprOutAdsEvent() {
        super("cleanmasterlite_gdpr_out_ads");
    }

    public GdprOutAdsEvent setOp(byte op) {
        set("op", op);
        return this;
    }
}
