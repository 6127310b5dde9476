/*
 * Rebuilds JunkFileInfoNew objects from a parcel through its Parcel constructor, and allocates
 * JunkFileInfoNew arrays of the requested length with null slots for Parcelable array reads.
 */
package common.root;

import android.os.Parcel;
import android.os.Parcelable;

final class JunkFileInfoNewCreator implements Parcelable.Creator<JunkFileInfoNew> {

    public JunkFileInfoNew createFromParcel(Parcel in) {
        return new JunkFileInfoNew(in);
    }

    public JunkFileInfoNew[] newArray(int size) {
        return new JunkFileInfoNew[size];
    }
}
