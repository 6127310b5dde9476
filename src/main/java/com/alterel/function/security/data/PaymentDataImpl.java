/*
 * Holds one payment finding, a label, a detail and a ';'-separated path list, and carries it
 * across a Parcel. It uses the same layout as AdwareDataImpl: an int marker, 1 when present and 0
 * when null, then three strings.
 */
package com.alterel.function.security.data;

import android.os.Parcel;

import com.alterel.function.security.data.DataInterface.IPaymentData;
import com.alterel.function.security.utils.UrlOpener;

public class PaymentDataImpl implements IPaymentData {

    public String label;
    public String detail;
    public String paths = "";

    public static void writeNullable(PaymentDataImpl payment, Parcel d, int flags) {
        if ( payment != null ) {
            payment.writeToParcel(d, flags);
        } else {
            d.writeInt(0);
        }
    }

    public static PaymentDataImpl readFromParcel(Parcel in) {
        PaymentDataImpl data = new PaymentDataImpl();
        int paymentDataFlag = in.readInt();
        // Any other marker yields a record with null label and detail and empty paths, so a null
        // written by writeNullable reads back as a non-null object.
        if ( paymentDataFlag == 1 ) {
            data.label = in.readString();
            data.detail = in.readString();
            data.paths = in.readString();
        }
        return data;
    }

    @Override
    public void writeToParcel(Parcel d, int flags) {
        d.writeInt(1);
        // Writes the normalized label and detail rather than the raw fields.
        d.writeString(getLabel());
        d.writeString(getDetail());
        d.writeString(paths);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getLabel() {
        return UrlOpener.normalizeString(label, false);
    }

    @Override
    public String getDetail() {
        return UrlOpener.normalizeString(detail, false);
    }

    @Override
    public String getSourcePath() {
        return VirusDataImpl.firstPath(paths);
    }
}
