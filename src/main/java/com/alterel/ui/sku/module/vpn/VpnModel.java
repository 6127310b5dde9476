/*
 * Holds the item type constants and the string resources for the banner header; VpnSkuActivity
 * inflates one text row per id.
 */
package com.alterel.ui.sku.module.vpn;

import com.cmcm.lite.R;

import java.io.Serializable;

public class VpnModel implements Serializable {

    public static final int TYPE_VPN_VIP_YEAR = 0;
    public static final int TYPE_VPN_VIP_MONTH = 1;

    private final int[] STRING_IDS = new int[]{R.string.vip_banner_1, R.string.vip_banner_2, R.string.vip_banner_3};

    public int[] getTextBannerRes() {
        return STRING_IDS;
    }

}
