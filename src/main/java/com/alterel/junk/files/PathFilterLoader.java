package com.alterel.junk.files;

import android.content.Context;

import com.alterel.junk.filter.PathFilter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the empty folder scan's kept folders from the asset empty_folder_filter.txt, one path a
 * line under the storage root (e.g. "/storage/emulated/0/dcim/"); no asset means none are kept.
 */
public class PathFilterLoader {
    static final String ASSET_NAME = "empty_folder_filter.txt";

    public static PathFilter load(Context context) {
        if (context == null) {
            return null;
        }
        List<String> paths = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET_NAME), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    paths.add(FilePathUtils.addSlash(PathUtils.toLowerCase(line)));
                }
            }
        } catch (IOException e) {
            // no list shipped: nothing is kept
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return new PathFilter(paths);
    }
}
