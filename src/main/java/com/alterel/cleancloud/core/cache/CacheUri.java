/*
 * Builds the content URI for the cache package table from a provider authority, returning null
 * when the authority is null or empty.
 */
package com.alterel.cleancloud.core.cache;

import android.net.Uri;
import android.text.TextUtils;

public class CacheUri {
    public static Uri buildUri(String authority) {
        Uri result = null;

        if (!TextUtils.isEmpty(authority)) {
            String uriStr = "content://" + authority
                    + "/cm_cleancloud/cache/cache_pkg";
            result = Uri.parse(uriStr);
        }

        return result;
    }
}
