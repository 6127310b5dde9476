/*
 * Holds one malware verdict, with its name, description, category, level and ';'-separated paths,
 * and carries it across a Parcel. The parcel layout is an int marker, 1 when present and 0 for
 * null, then name, description, category, the level as an int, and paths. readFromParcel must
 * mirror writeToParcel field for field, and firstPath is shared with the adware and payment
 * records.
 */
package com.alterel.function.security.data;

import android.os.Parcel;

public class VirusDataImpl implements DataInterface.IVirusData {

    public String name = "";
    public String description = "";
    public String category = "";
    public String paths = "";
    public int level = 2; // isVirus() is true for levels 1 and 4

    public static void writeNullable(VirusDataImpl virus, Parcel d, int flags) {
        if ( virus != null ) {
            virus.writeToParcel(d, flags);
        } else {
            d.writeInt(0);
        }
    }

    public static VirusDataImpl readFromParcel(Parcel in) {
        VirusDataImpl data = new VirusDataImpl();
        int virusDataFlag = in.readInt();
        // Any other marker returns the defaults, level 2 included, so a record written as null
        // reads back as one whose isVirus() is false.
        if ( virusDataFlag == 1 ) {
            data.name = in.readString();
            data.description = in.readString();
            data.category = in.readString();
            data.level = in.readInt();
            data.paths = in.readString();
        }
        return data;
    }

    @Override
    public void writeToParcel(Parcel d, int flags) {
        d.writeInt(1);
        d.writeString(name);
        d.writeString(description);
        d.writeString(category);
        d.writeInt(level);
        d.writeString(paths);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //----------------------------------------------------------------------------------

    @Override
    public String getName() {
        // Concatenating with "" turns a null field into the text "null", so these getters never
        // return null.
        return "" + name;
    }

    @Override
    public String getCategory() {
        return "" + category;
    }

    @Override
    public String getDescription() {
        return "" + description;
    }

    @Override
    public boolean isVirus() {
        return level == 1 || level == 4;
    }


    @Override
    public String getVirusName() {
        return getName();
    }

    @Override
    public boolean isMalware() {
        return isVirus();
    }

    @Override
    public String getSourcePath() {
        return firstPath(paths);
    }

    @Override
    public String getPaths() {
        return paths;
    }

    /** The first of the ';'-separated paths, or null when there is none. */
    static String firstPath(String paths) {
        if (paths == null || paths.length() == 0) {
            return null;
        }
        // Only the first ';' matters: "a.apk;b.dex" gives "a.apk", and a leading ';' gives an
        // empty string.
        int i = paths.indexOf(';');
        return i < 0 ? paths : paths.substring(0, i);
    }
}
