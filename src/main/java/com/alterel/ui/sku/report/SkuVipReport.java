/*
 * Sends one cleanmasterlite_vip event per call, and only when from is 1 or 2. type1 is fixed at 1,
 * the type argument is stored as op, and report failures are logged.
 */
package com.alterel.ui.sku.report;

import com.alterel.kinfoc.base.DeviceInfo;

public class SkuVipReport extends DeviceInfo {

    public SkuVipReport() {
        super("cleanmasterlite_vip");
    }

    public static void reportVip(int from, int type, int result) {
        if (from != 1 && from != 2) return;
        SkuVipReport report = new SkuVipReport();
        report.set("from1", from);
        report.set("type1", 1);
        report.set("op", type);
        report.set("result", result);
        try {
            report.report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
