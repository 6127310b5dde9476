/*
 * Parcelable creator that rebuilds MediaFile objects. The data type is read first through
 * readValue with the enum's class loader and passed to the constructor. The remaining fields are
 * then read in a fixed sequence. The writer must emit the exact same sequence, or every field
 * after the first mismatch is read into the wrong place.
 */
package com.alterel.junk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alterel.junk.engine.IJunkRequest;

final class MediaFileCreator implements Parcelable.Creator<MediaFile> {
	/**
	 * Fulfills the Parcelable.Creator interface.
	 */
	@Override
	public MediaFile createFromParcel(final Parcel in) {
		return readFromParcel(in);
	}

	/**
	 * Fulfills the Parcelable.Creator interface.
	 */
	@Override
	public MediaFile[] newArray(final int size) {
		return newMediaFileArray(size);
	}

	public MediaFile[] newMediaFileArray(final int size) {
		return new MediaFile[size];

	}

	public MediaFile readFromParcel(final Parcel in) {
		MediaFile in_file_info = new MediaFile((IJunkRequest.EM_JUNK_DATA_TYPE) in.readValue(IJunkRequest.EM_JUNK_DATA_TYPE.class
				.getClassLoader()));
		in_file_info.path = in.readString();
		in_file_info.displayName = in.readString();
		// Size goes through the setter rather than a field, unlike the values read around it.
		in_file_info.setSize(in.readLong());
		in_file_info.mediaId = in.readInt();
		in_file_info.mimeType = in.readString();
		// The checked flag travels as an int: 1 means checked, any other value means unchecked.
		in_file_info.setCheck(in.readInt() == 1);
		in_file_info.dateModified = in.readLong();
		in_file_info.bucketName = in.readString();
		in_file_info.dateTaken = in.readLong();
		in_file_info.duration = in.readLong();
		in_file_info.dateAdded = in.readLong();
		in_file_info.mediaType = in.readInt();
		in_file_info.thumbnailId = in.readLong();
		in_file_info.thumbnailPath = in.readString();
		in_file_info.width = in.readInt();
		in_file_info.height = in.readInt();
		in_file_info.title = in.readString();
		in_file_info.artist = in.readString();
		in_file_info.albumId = in.readLong();
		in_file_info.parentId = in.readLong();
		return in_file_info;
	}
}
