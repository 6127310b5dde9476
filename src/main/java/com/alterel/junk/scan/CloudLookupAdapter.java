/*
 * Expands a path into the list of strings stored for it in a map, for the cloud database's path
 * lookups.
 */
package com.alterel.junk.scan;

import android.text.TextUtils;

import com.alterel.cleancloud.CloudDatabase;

import java.util.ArrayList;
import java.util.Map;

class CloudLookupAdapter implements CloudDatabase.PathExpander {
    final SdCardCacheScanTask scanner;
    final Map cloudInfoMap;

    CloudLookupAdapter(SdCardCacheScanTask scanTask, Map cloudInfoMap) {
        this.scanner = scanTask;
        this.cloudInfoMap = cloudInfoMap;
    }

    @Override
    public ArrayList<String> expand(String path) {
        // An empty path or a missing map yields null, as does a path the map lacks; the cast needs
        // the map's values to be string lists.
        if (TextUtils.isEmpty(path) || cloudInfoMap == null ) {
            return null;
        }
        return (ArrayList<String>) cloudInfoMap.get(path);
    }
}
