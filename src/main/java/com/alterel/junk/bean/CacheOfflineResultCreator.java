/*
 * Parcelable creator that rebuilds CacheOfflineResult objects by handing the Parcel to the class's
 * Parcel constructor, and that allocates typed arrays for the framework.
 */
package com.alterel.junk.bean;

import android.os.Parcelable;

final class CacheOfflineResultCreator implements Parcelable.Creator<com.alterel.junk.bean.CacheOfflineResult> {
	/**
	 * Fulfills the Parcelable.Creator interface.
	 */
	@Override
	public com.alterel.junk.bean.CacheOfflineResult createFromParcel(
			android.os.Parcel in) {
		return readFromParcel(in);
	}

	/**
	 * Fulfills the Parcelable.Creator interface.
	 */
	@Override
	public com.alterel.junk.bean.CacheOfflineResult[] newArray(int size) {
		return newResultArray(size);
	}

	public com.alterel.junk.bean.CacheOfflineResult readFromParcel(android.os.Parcel in) {
		// Fields are read in whatever order that constructor uses, which must match the order in
		// which they were written.
		return new com.alterel.junk.bean.CacheOfflineResult(in);
	}

	public com.alterel.junk.bean.CacheOfflineResult[] newResultArray(int size) {
		return new com.alterel.junk.bean.CacheOfflineResult[size];
	}

}
