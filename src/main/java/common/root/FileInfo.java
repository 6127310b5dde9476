package common.root;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of a folder listed by the root keeper: its path, size, time and kind.
 */
public class FileInfo implements Parcelable {

	public static final Parcelable.Creator<FileInfo> CREATOR = new Parcelable.Creator<FileInfo>() {
		@Override
		public FileInfo createFromParcel(Parcel in) {
			return new FileInfo(in.readString(), in.readLong(), in.readLong(), in.readInt() == 1);
		}

		@Override
		public FileInfo[] newArray(int size) {
			return new FileInfo[size];
		}
	};

	public final String path;
	public final long size;
	public final long modified;
	public final boolean isDirectory;

	public FileInfo(String path, long size, long modified, boolean isDirectory) {
		this.path = path;
		this.size = size;
		this.modified = modified;
		this.isDirectory = isDirectory;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(path);
		out.writeLong(size);
		out.writeLong(modified);
		out.writeInt(isDirectory ? 1 : 0);
	}
}
