/*
 * Holds one adware finding, a label, a detail and a ';'-separated path list, and carries it across
 * a Parcel. Each record starts with an int marker, 1 when present and 0 when null, which
 * readFromParcel checks before it reads three strings in write order.
 */
package com.alterel.function.security.data;

import android.os.Parcel;

import com.alterel.function.security.utils.UrlOpener;

public class AdwareDataImpl implements DataInterface.IAdwareData {

    public String label;
    public String detail;
    public String paths = "";

    public static void writeNullable(AdwareDataImpl adware, Parcel d, int flags) {
        if ( adware != null )
            adware.writeToParcel(d, flags);
        else {
            d.writeInt(0);
        }
    }

    public static AdwareDataImpl readFromParcel(Parcel in) {
        AdwareDataImpl data = new AdwareDataImpl();
        int adwareDataFlag = in.readInt();
        // Any other marker returns a record with null label and detail and empty paths, so a null
        // written by writeNullable reads back as a non-null object.
        if ( adwareDataFlag == 1 ) {
            data.label = in.readString();
            data.detail = in.readString();
            data.paths = in.readString();
        }
        return data;
    }

    @Override
    public void writeToParcel(Parcel d, int flags) {
        d.writeInt(1);
        // The normalized label and detail are written, not the raw fields.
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

    @Override
    public String getPaths() {
        return paths;
    }
}
