/*
 * Parcelable creator for JunkFileInfoNew. It delegates reading to that class's Parcel constructor
 * and allocates empty typed arrays of the requested size.
 */
package com.alterel.junk.bean;

import android.os.Parcelable;

final class JunkFileInfoNewCreator implements Parcelable.Creator<com.alterel.junk.bean.JunkFileInfoNew> {
	/**
	 * Fulfills the Parcelable.Creator interface.
	 */
	@Override
	public com.alterel.junk.bean.JunkFileInfoNew createFromParcel(
			android.os.Parcel in) {
		return readFromParcel(in);
	}

	/**
	 * Fulfills the Parcelable.Creator interface.
	 */
	@Override
	public com.alterel.junk.bean.JunkFileInfoNew[] newArray(int size) {
		return newResultArray(size);
	}

	public com.alterel.junk.bean.JunkFileInfoNew readFromParcel(android.os.Parcel in) {
		// The constructor decides the read order, so it must mirror the write order exactly.
		return new com.alterel.junk.bean.JunkFileInfoNew(in);
	}

	public com.alterel.junk.bean.JunkFileInfoNew[] newResultArray(int size) {
		return new com.alterel.junk.bean.JunkFileInfoNew[size];
	}
}
