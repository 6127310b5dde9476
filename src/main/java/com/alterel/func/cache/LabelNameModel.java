/*
 * Holds a label's id, name, title and update time and moves them through an Android Parcel;
 * writeToParcel and readFromParcel must keep the same field order: long, string, string, long.
 */
package com.alterel.func.cache;

import android.os.Parcel;
import android.os.Parcelable;

public final class LabelNameModel implements Parcelable {

	public long labelId;
	public String name;
	public String title;
	public Long updateTime;

	public LabelNameModel(){
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(labelId);
		out.writeString(name);
		out.writeString(title);
		// A null updateTime is written as 0, so after a round trip it comes back as 0L rather than
		// null.
		out.writeLong(updateTime != null ? updateTime : 0L);
	}

	public void readFromParcel(Parcel in) {
		labelId = in.readLong();
		name = in.readString();
		title = in.readString();
		updateTime = in.readLong();
	}
	
	public static final Parcelable.Creator<LabelNameModel> CREATOR = new LabelNameModelCreator();

	public LabelNameModel(Parcel in) {
		readFromParcel(in);
	}
}
