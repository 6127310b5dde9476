package com.alterel.boost.autostarts.core;

import android.os.Parcel;
import android.os.Parcelable;

/** An app that started in the background: when first and last, and how often. */
public class FreqStartApp implements Parcelable {
    public String pkgName;
    public long firstTime;
    public long lastTime;
    public int totalCount;
    public int newCount;
    public boolean newUpdate;
    public boolean isUserApp;
    public int envId;

    public static final Creator<FreqStartApp> CREATOR = new Creator<FreqStartApp>() {
        @Override
        public FreqStartApp createFromParcel(Parcel in) {
            FreqStartApp app = new FreqStartApp();
            app.pkgName = in.readString();
            app.firstTime = in.readLong();
            app.lastTime = in.readLong();
            app.totalCount = in.readInt();
            app.newCount = in.readInt();
            app.newUpdate = in.readInt() != 0;
            app.isUserApp = in.readInt() != 0;
            app.envId = in.readInt();
            return app;
        }

        @Override
        public FreqStartApp[] newArray(int size) {
            return new FreqStartApp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeLong(firstTime);
        dest.writeLong(lastTime);
        dest.writeInt(totalCount);
        dest.writeInt(newCount);
        dest.writeInt(newUpdate ? 1 : 0);
        dest.writeInt(isUserApp ? 1 : 0);
        dest.writeInt(envId);
    }
}
