package com.alterel.junk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alterel.junk.engine.IJunkRequest;

/**
 * A media store file (image, video, audio, thumbnail) found as junk. The parcel order is the one
 * MediaFileCreator reads.
 */
public class MediaFile extends JunkInfoBase implements Parcelable {

	public static final Parcelable.Creator<MediaFile> CREATOR = new MediaFileCreator();

	public String path;
	public String displayName;
	public int mediaId;
	public String mimeType;
	public long dateModified;
	public String bucketName;
	public long dateTaken;
	public long duration;
	public long dateAdded;
	public int mediaType;
	public long thumbnailId;
	public String thumbnailPath;
	public int width;
	public int height;
	public String title;
	public String artist;
	public long albumId;
	public long parentId;

	public MediaFile(IJunkRequest.EM_JUNK_DATA_TYPE type) {
		super(type);
	}

	@Override
	public String getName() {
		return displayName;
	}

	public String getPath() {
		return path;
	}

	public String getFilePath() {
		return path;
	}

	/**
	 * 1 image, 2 video, 3 audio.
	 */
	public int getMediaType() {
		return mediaType;
	}

	public int getType() {
		return mediaType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(getJunkDataType());
		out.writeString(path);
		out.writeString(displayName);
		out.writeLong(getSize());
		out.writeInt(mediaId);
		out.writeString(mimeType);
		out.writeInt(isCheck() ? 1 : 0);
		out.writeLong(dateModified);
		out.writeString(bucketName);
		out.writeLong(dateTaken);
		out.writeLong(duration);
		out.writeLong(dateAdded);
		out.writeInt(mediaType);
		out.writeLong(thumbnailId);
		out.writeString(thumbnailPath);
		out.writeInt(width);
		out.writeInt(height);
		out.writeString(title);
		out.writeString(artist);
		out.writeLong(albumId);
		out.writeLong(parentId);
	}
}
