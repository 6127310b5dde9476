/*
 * A Parcelable value holding a size and a list of path strings. writeToParcel writes the long and
 * then the list, and the Parcel constructor reads them back in the same order. Any exception
 * during reading is caught and ignored. A failed read leaves size at zero or the value already
 * read, and paths at the empty list it started with.
 */
package common.root;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JunkFileInfoNew implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<JunkFileInfoNew> CREATOR = new JunkFileInfoNewCreator();

    public ArrayList<String> paths = new ArrayList<String>();

    public long size;

    public JunkFileInfoNew() {
    }

    public JunkFileInfoNew(Parcel in) {
        try {
            this.size = in.readLong();
            // A list written as null comes back as null here, replacing the empty default.
            this.paths = in.readArrayList(String.class.getClassLoader());
        } catch (Exception ex) {
        }
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.size);
        dest.writeList(this.paths);
    }
}
