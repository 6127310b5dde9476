// Stand-in for the billing library's (not served) product details: id, price text and value.
package com.meditation.billing.bill;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class SkuDetails implements Parcelable {
    public final String productId;
    public final String priceText;
    public final Double priceValue;
    public final String currency;

    public SkuDetails(Sku sku) {
        this(sku.sku(), String.format(Locale.US, "US$%.2f", sku.price), sku.price, "USD");
    }

    SkuDetails(String productId, String priceText, Double priceValue, String currency) {
        this.productId = productId;
        this.priceText = priceText;
        this.priceValue = priceValue;
        this.currency = currency;
    }

    /** What the price text is written in. */
    public static String getPriceInfo(SkuDetails details) {
        return details.currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(priceText);
        dest.writeDouble(priceValue);
        dest.writeString(currency);
    }

    public static final Creator<SkuDetails> CREATOR = new Creator<SkuDetails>() {
        @Override
        public SkuDetails createFromParcel(Parcel in) {
            return new SkuDetails(in.readString(), in.readString(), in.readDouble(), in.readString());
        }

        @Override
        public SkuDetails[] newArray(int size) {
            return new SkuDetails[size];
        }
    };
}
