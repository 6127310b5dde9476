/*
 * Builds and sends cleanmasterlite_guide_first events through the DeviceInfo reporting base. Every
 * event starts with type1, op and result at 127, and the fluent setters overwrite only the fields
 * a caller sets. The static helpers map a SKU to a type code (1 for the lifetime no-ad SKU, 2 for
 * either VPN subscription, 127 otherwise). They then report purchase results, closes, first clicks
 * and SKU operations.
 */
package com.alterel.ui.sku.report;

import android.text.TextUtils;

import com.alterel.kinfoc.base.DeviceInfo;
import com.alterel.ui.sku.module.pack.SkuModel;
import com.meditation.billing.bill.Sku;

public class GuideFirstReport extends DeviceInfo {

    private GuideFirstReport() {
        super("cleanmasterlite_guide_first");
        set("type1", 127);
        set("op", 127);
        set("result", 127);
    }

    public static GuideFirstReport create() {
        return new GuideFirstReport();
    }

    public GuideFirstReport setType(byte type) {
        set("type1", type);
        return this;
    }

    public GuideFirstReport setOpClick() {
        set("op", 1);
        return this;
    }

    public GuideFirstReport setOpClose() {
        set("op", 3);
        return this;
    }

    public GuideFirstReport setOp(byte op) {
        set("op", op);
        return this;
    }

    /**
     * result is narrowed to a byte, so values outside -128..127 wrap around.
     */
    public GuideFirstReport setResult(int result) {
        set("result", (byte) result);
        return this;
    }

    public static void reportGuide(String skuId, boolean purchased) {
        byte type = skuToCode(skuId);
        // For an empty or unrecognised SKU, type1 keeps its default of 127; result is 1 when
        // purchased and 2 otherwise.
        if (type != 127) {
            create().setType(type)
                    .setResult(purchased ? 1 : 2)
                    .report();
        } else {
            create().setResult(purchased ? 1 : 2)
                    .report();
        }
    }

    public static void reportClose() {
        create().setOpClose()
                .report();
    }

    private static byte skuToCode(String sku) {
        if (TextUtils.isEmpty(sku)) return 127;
        byte type = (byte)(Sku.sub_vip_lifetime_noad.sku().equals(sku) ? 1
                : (Sku.cmlite_vpn_yearly_nofree.sku().equals(sku) || Sku.cmlite_vpn_monthly_nofree.sku().equals(sku) ? 2 : 127));
        return type;
    }

    /**
     * Same mapping as skuToCode, except that a null model or a null SKU type yields 127.
     */
    private static byte getSkuCode(SkuModel skuModel) {
        if (skuModel == null) {
            return 127;
        }
        if (skuModel.getSkuType() == null) {
            return 127;
        }
        String sku = skuModel.getSkuType().sku();
        byte type = (byte)(Sku.sub_vip_lifetime_noad.sku().equals(sku) ? 1
                : (Sku.cmlite_vpn_yearly_nofree.sku().equals(sku) || Sku.cmlite_vpn_monthly_nofree.sku().equals(sku) ? 2 : 127));
        return type;
    }

    public static void reportFirst(SkuModel skuModel) {
        if (skuModel == null) return;
        byte type = getSkuCode(skuModel);
        // Unrecognised SKUs send nothing here, unlike reportGuide.
        if (type == 127) return;
        create().setType(type)
        .setOpClick()
        .report();
    }

    public static void reportSkuOp(SkuModel skuModel) {
        byte type = getSkuCode(skuModel);
        if (type == 127) return;
        // op 2 sets this event apart from the click (1) and close (3) ops.
        create().setOp((byte) 2)
        .setType(type)
        .report();
    }
}
