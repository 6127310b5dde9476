/*
 * Fluent builder for cleanmasterlite_vippro_v1 events: the constructor sets entrance, from1, op,
 * result and sku to 127. Each setter overwrites one byte field and returns this for chaining.
 */
package com.alterel.ui.sku.report;

import android.text.TextUtils;

import com.alterel.kinfoc.base.DeviceInfo;
import com.meditation.billing.bill.Sku;

public class VipProReport extends DeviceInfo {

    public VipProReport() {
        super("cleanmasterlite_vippro_v1");

        setEntrance((byte) 127);
        setFrom((byte) 127);
        setOp((byte) 127);
        setResult((byte) 127);
        setSku((byte) 127);
    }

    public static VipProReport create() {
        return new VipProReport();
    }

    /**
     * Matches against the enum constant name rather than its sku() string. The yearly VPN SKU maps
     * to 1, the monthly one to 2, and an empty, null or other name to 127.
     */
    public static byte codeOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return 127;
        }
        if (name.equals(Sku.cmlite_vpn_yearly_nofree.name())) {
            return 0x01;
        }
        if (name.equals(Sku.cmlite_vpn_monthly_nofree.name())) {
            return 0x02;
        }
        return 127;
    }

    public VipProReport setEntrance(byte b) {
        set("entrance", b);
        return this;
    }

    public VipProReport setFrom(byte b) {
        set("from1", b);
        return this;
    }

    public VipProReport setOp(byte b) {
        set("op", b);
        return this;
    }

    public VipProReport setSku(byte b) {
        set("sku", b);
        return this;
    }

    public VipProReport setResult(byte b) {
        set("result", b);
        return this;
    }
}
