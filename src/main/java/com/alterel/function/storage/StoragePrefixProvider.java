package com.alterel.function.storage;

import android.os.Environment;

import java.util.ArrayList;

/**
 * The storage roots that the ignore list's paths are relative to, each ending with "/".
 */
public class StoragePrefixProvider {
    public ArrayList<String> getPrefixes() {
        ArrayList<String> prefixes = new ArrayList<String>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            prefixes.add(Environment.getExternalStorageDirectory().getPath() + "/");
        }
        return prefixes;
    }
}
