/*
 * Builds the activation report row and passes its report name to DeviceInfo. Each fluent setter
 * stores one named field through set and returns the same instance, so calls can be chained.
 */
package com.alterel.function.msgprivacy.report;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * 激活上报
 */

public class ActiveReport extends DeviceInfo {
    /**
     * Fills every field except scenario with defaults, so a row sent without further setters still
     * has values: 100 for the byte flags, 1 for if_group, "no data" for the package and 9999 for
     * the duration.
     */
    public ActiveReport() {
        super("cleanmasterlite_privatemsg_active");
        setAction((byte) 100);
        setPkgName("no data");
        setUsageDuration(9999);
        setIfGroup((byte) 1);
        setIfNoti((byte) 100);
        setIfOverlay((byte) 100);
        setIfOutNoti((byte) 100);
    }

    public ActiveReport setScenario(byte scenario) {
        set("scenario", scenario);
        return this;
    }

    public ActiveReport setAction(byte action) {
        set("action", action);
        return this;
    }

    public ActiveReport setPkgName(String pkgName) {
        set("pkg_name", pkgName);
        return this;
    }

    public ActiveReport setUsageDuration(int usageDuration) {
        set("usage_duration", usageDuration);
        return this;
    }

    public ActiveReport setIfGroup(byte ifGroup) {
        set("if_group", ifGroup);
        return this;
    }

    public ActiveReport setIfNoti(byte ifNoti) {
        set("if_noti", ifNoti);
        return this;
    }

    public ActiveReport setIfOverlay(byte ifOverlay) {
        set("if_overlay", ifOverlay);
        return this;
    }

    public ActiveReport setIfOutNoti(byte ifOutNoti) {
        set("if_out_noti", ifOutNoti);
        return this;
    }
}
