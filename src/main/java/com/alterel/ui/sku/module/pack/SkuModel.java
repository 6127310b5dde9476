/*
 * Pairs a billing Sku with its display price text and maps the two SKUs this screen knows to icon,
 * title, description and unit text. Any other Sku gets resource id 0, an empty description array
 * and empty unit text. It implements Serializable.
 */
package com.alterel.ui.sku.module.pack;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.lite.R;
import com.meditation.billing.bill.Sku;

import java.io.Serializable;

public class SkuModel implements Serializable {

    private Sku skuType;

    private String priceText;

    public SkuModel(Sku skuType, String price) {
        this.skuType = skuType;
        this.priceText = price;
    }


    public Sku getSkuType() {
        return skuType;
    }


    /**
     * A null or empty price becomes "", so the card never sets null text.
     */
    public String getPriceText() {
        return TextUtils.isEmpty(priceText) ? "" : priceText;
    }

    /**
     * A value of 0 means no icon; the adapter checks for a value above 0 and shows a transparent
     * drawable otherwise.
     */
    public int getIconResId() {
        if (skuType == Sku.sub_vip_lifetime_noad) {
            return R.drawable.icon_no_ads;
        }
        if (skuType == Sku.cmlite_vpn_yearly_nofree) {
            return R.drawable.icon_vpn;
        }

        return 0;
    }

    public int getTitleResId() {
        if (skuType == Sku.sub_vip_lifetime_noad) {
            return R.string.splash_ad_title;
        }
        if (skuType == Sku.cmlite_vpn_yearly_nofree) {
            return R.string.vip_unlimited_vpn;
        }

        return 0;
    }

    /**
     * At most two ids, in display order: index 0 fills the card's first description line and index
     * 1 the second.
     */
    public int[] getDescResId() {
        if (skuType == Sku.sub_vip_lifetime_noad) {
            return new int[]{R.string.splash_ad_text_1, R.string.splash_ad_text_5};
        }
        if (skuType == Sku.cmlite_vpn_yearly_nofree) {
            return new int[]{R.string.splash_ad_text_3, R.string.splash_ad_text_2};
        }

        return new int[0];
    }

    /**
     * The unit text appears only when a price is set, so a card without a price shows neither.
     */
    public CharSequence getPriceDesc(Context context) {
        if (TextUtils.isEmpty(priceText)) {
            return "";
        }

        if (skuType == Sku.sub_vip_lifetime_noad) {
            return context.getString(R.string.splash_sku_unit_lifetime);
        }
        if (skuType == Sku.cmlite_vpn_yearly_nofree) {
            return context.getString(R.string.splash_sku_unit_year);
        }

        return "";
    }

    /**
     * 0 for the lifetime no-ads SKU and 1 for the yearly VPN SKU; unknown SKUs also give 0.
     */
    public int getType() {
        if (skuType == Sku.sub_vip_lifetime_noad) {
            return 0;
        }
        if (skuType == Sku.cmlite_vpn_yearly_nofree) {
            return 1;
        }

        return 0;
    }
}
