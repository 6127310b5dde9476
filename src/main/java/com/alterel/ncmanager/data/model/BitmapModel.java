package com.alterel.ncmanager.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notification's picture as the enlarge screen shows it: the image loader's key and its size.
 */
public class BitmapModel implements Parcelable {
    private final String imageUri;
    private final int width;
    private final int height;

    private BitmapModel(String imageUri, int width, int height) {
        this.imageUri = imageUri;
        this.width = width;
        this.height = height;
    }

    public static BitmapModel create(CharSequence imageUri, int width, int height) {
        return new BitmapModel(imageUri == null ? null : imageUri.toString(), width, height);
    }

    public String getImageUri() {
        return imageUri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUri);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Parcelable.Creator<BitmapModel> CREATOR = new Parcelable.Creator<BitmapModel>() {
        @Override
        public BitmapModel createFromParcel(Parcel in) {
            return new BitmapModel(in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public BitmapModel[] newArray(int size) {
            return new BitmapModel[size];
        }
    };
}
