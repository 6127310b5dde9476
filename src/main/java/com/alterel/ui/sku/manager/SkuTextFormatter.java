/*
 * Turns store price data into display text. buildPriceSpan sizes the parts of a price string
 * around its decimal point, and extractPricePrefix pulls out the currency text in front of a
 * number. The two format methods turn a SkuDetails into a parsed numeric price, adding a year or
 * month unit for the two VPN subscriptions.
 */
package com.alterel.ui.sku.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;

import com.cmcm.lite.R;
import com.meditation.billing.BillingProcessor;
import com.meditation.billing.bill.Sku;
import com.meditation.billing.bill.SkuDetails;

public class SkuTextFormatter {

    public static CharSequence buildPriceSpan(Context context, String price) {
        // Sizes are converted from sp to pixels with the device's display metrics, so they follow
        // the user's font scale.
        final float priceSize = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 120, context.getResources().getDisplayMetrics());
        final float minorSize = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 70, context.getResources().getDisplayMetrics());

        SpannableStringBuilder ssb = new SpannableStringBuilder(price);
        // Only the first dot matters. For "12.99" the dot is at index 2, so "12" gets 120sp, ".99"
        // gets 70sp, and the whole string is bold italic; a string with no dot gets no spans.
        for (int i = 0; i < price.length(); i++) {
            if (ssb.charAt(i) == '.') {
                ssb.setSpan(new AbsoluteSizeSpan((int) priceSize), 0, i, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new AbsoluteSizeSpan((int) minorSize), i, price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
        }
        return ssb;
    }

    public static String extractPricePrefix(SkuDetails details, String price) {
        // For priceText "US$12.99" and price "12.99" this returns "US$". A null details, a null
        // priceText, or a price not found in it gives an empty string.
        return details != null && details.priceText != null && details.priceText.contains(price)
                ? details.priceText.substring(0, details.priceText.indexOf(price)) : "";
    }

    public static String formatPriceWithUnit(SkuDetails details, Context context) {
        String result = "";
        // details must not be null; a productId other than the three checked SKUs yields an empty
        // string.
        if (Sku.sub_vip_lifetime_noad.sku().equals(details.productId)) {
            String strvalue = String.valueOf(BillingProcessor.parsePrice(details.priceText, SkuDetails.getPriceInfo(details)));
            result += strvalue;
        } else if (Sku.cmlite_vpn_yearly_nofree.sku().equals(details.productId)) {
            String strvalue = String.valueOf(BillingProcessor.parsePrice(details.priceText, SkuDetails.getPriceInfo(details)));
            result += strvalue + " " + context.getString(R.string.splash_sku_vpn_unit_year);
        } else if (Sku.cmlite_vpn_monthly_nofree.sku().equals(details.productId)) {
            String strvalue = String.valueOf(BillingProcessor.parsePrice(details.priceText, SkuDetails.getPriceInfo(details)));
            result += strvalue + " " + context.getString(R.string.splash_sku_vpn_unit_month);
        }
        return result;
    }

    public static String formatPrice(SkuDetails details) {
        String result = "";
        String strvalue = String.valueOf(BillingProcessor.parsePrice(details.priceText, SkuDetails.getPriceInfo(details)));
        result += strvalue;
        return result;
    }

}
