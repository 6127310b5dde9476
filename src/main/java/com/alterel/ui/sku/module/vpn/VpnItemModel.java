/*
 * Pairs a display type, one of VpnModel's TYPE constants, with the SkuDetails that supply its
 * price. The type picks the row layout in the adapter and the sort order in AccountMatcher.
 */
package com.alterel.ui.sku.module.vpn;

import com.meditation.billing.bill.SkuDetails;

import java.io.Serializable;

public class VpnItemModel implements Serializable {

    private int type;
    private SkuDetails skuDetails;

    public VpnItemModel(int type, SkuDetails details) {
        this.type = type;
        this.skuDetails = details;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public int getType() {
        return type;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }
}
