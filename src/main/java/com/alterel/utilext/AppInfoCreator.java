package com.alterel.utilext;

import android.os.Parcel;
import android.os.Parcelable;

final class AppInfoCreator implements Parcelable.Creator<AppInfo> {

	@Override
	public AppInfo createFromParcel(Parcel source) {
		return new AppInfo(source);
	}

	@Override
	public AppInfo[] newArray(int size) {
		return new AppInfo[size];
	}
}
