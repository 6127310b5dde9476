// Stand-in for the VPN SDK's (not served) key-value store, read and written like SharedPreferences.
package com.anchorfree.hydrasdk.store;

import android.content.SharedPreferences;

public interface KeyValueStorage {
    String getString(String key, String defValue);

    long getLong(String key, long defValue);

    SharedPreferences.Editor edit();
}
