package com.alterel.function.security.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the trust list: a trusted app (type 1) or another trusted finding, keyed by package
 * name. Parcelled in the order TrustItemCreator reads.
 */
public class TrustItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new TrustItemCreator();

    int type;
    String key;
    int state;
    String name;
    String description;
    String value;
    long timestamp;

    /** Display name, looked up by the trust list screen for apps. */
    public String appName;

    public TrustItem() {
    }

    public TrustItem(int id, String pkgName, int type, String title, String subtitle, String describe, long time) {
        this.state = id;
        this.key = pkgName;
        this.type = type;
        this.name = title;
        this.description = subtitle;
        this.value = describe;
        this.timestamp = time;
    }

    /**
     * The key the scan results use for the same finding: the package name followed by the type,
     * as ScanMalApkModel.getSummary() gives it.
     */
    public String getKey() {
        return key == null ? null : key + type;
    }

    public String getPkgName() {
        return key;
    }

    public String getPackageName() {
        return key;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return name;
    }

    public String getSubtitle() {
        return description;
    }

    public String getDescribe() {
        return value;
    }

    public String getAppName() {
        return appName != null ? appName : (name != null && name.length() > 0 ? name : key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(key);
        dest.writeInt(state);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(value);
        dest.writeLong(timestamp);
    }
}
