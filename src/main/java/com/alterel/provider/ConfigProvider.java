/*
 * Routes typed key-value config reads and writes through this content provider into CmConfigPrefs.
 * The static setters pack a type code, key and value into ContentValues and call update, which
 * stores the value with the matching put method. The static getters use insert as a read: they
 * send the key with a fallback value, insert looks the value up and returns it as text in the last
 * path segment of a Uri, and the getter parses that text back. delete, query and getType do
 * nothing, so only insert and update carry data.
 */
package com.alterel.provider;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.runtime.FeatureFlags;
import com.ixvatra.security.core.MoSecurityApplication;

import common.product.ProductInfo;

public class ConfigProvider extends ContentProvider {
    /**
     * Both the static helpers and the provider use this one Uri; the flavor suffix gives each
     * build flavor its own authority.
     */
    public static final Uri contentUri = Uri.parse("content://com.alterel.provider.config" + ProductInfo.getFlavorSuffix());
    /**
     * Skips the base Uri plus the "/" that insert appends, so the substring is just the value
     * text; for a stored long of 42, insert returns base + "/42" and the substring is "42".
     */
    private static final int uriPrefixLength = contentUri.toString().length() + 1;
    /**
     * These column names are read back by insert and update, so both sides must use the same three
     * names.
     */
    private static String columnType = "type";
    private static String columnKey = "key";
    private static String columnValue = "value";

    /**
     * initialized is set before the version check, so a client is sought at most once per process
     * even when the version range does not match.
     */
    private static boolean initialized = false;
    private static Object lock = new Object();
    private static ContentProviderClient providerClient = null;

    private static ContentResolver getResolver() {
        return MoSecurityApplication.getInstance().getContentResolver();
    }

    private static void ensureProviderClient() {
        synchronized (lock) {
            if (initialized) return;
            initialized = true;

            // A client is acquired only on API levels 9 to 10 and 16 to 18; on other levels
            // providerClient stays null.
            if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 18
                    || Build.VERSION.SDK_INT >= 9 && Build.VERSION.SDK_INT <= 10) {
                // The acquired client is kept in the static field and is not otherwise used in
                // this class.
                providerClient = getResolver().acquireContentProviderClient(contentUri);
            }
        }
    }

    /**
     * key - value : boolean
     */
    public static void setBoolean(String key, boolean value) {
        ContentValues values = new ContentValues();
        // Type codes shared with insert and update: 1 boolean, 2 int, 3 long, 4 string, 5 float.
        values.put(columnType, 1);
        values.put(columnKey, key);
        values.put(columnValue, value);
        // The write itself goes through the resolver's update, which lands in this class's update
        // method.
        ensureProviderClient();
        getResolver().update(contentUri, values, null, null);
    }

    /**
     * key - value : long
     */
    public static void setLong(String key, long value) {
        ContentValues values = new ContentValues();
        values.put(columnType, 3);
        values.put(columnKey, key);
        values.put(columnValue, value);
        ensureProviderClient();
        getResolver().update(contentUri, values, null, null);
    }

    /**
     * key - value : integer
     */
    public static void setInt(String key, int value) {
        ContentValues values = new ContentValues();
        values.put(columnType, 2);
        values.put(columnKey, key);
        values.put(columnValue, value);
        ensureProviderClient();
        getResolver().update(contentUri, values, null, null);
    }

    /**
     * key - value : string
     */
    public static void setString(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(columnType, 4);
        values.put(columnKey, key);
        values.put(columnValue, value);
        ensureProviderClient();
        getResolver().update(contentUri, values, null, null);
    }

    /**
     * key - value : long, if key is not exist, return defaultValue
     */
    public static long getLong(String key, long defaultValue) {
        // The default travels in the value column so insert can hand it to the prefs getter as the
        // fallback when the key is absent.
        ensureProviderClient();

        ContentValues values = new ContentValues();
        values.put(ConfigProvider.columnType, 3);
        values.put(ConfigProvider.columnKey, key);
        values.put(ConfigProvider.columnValue, defaultValue);
        Uri uri = null;
        try {
            uri = getResolver().insert(contentUri, values);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the resolver is turned into the default instead of
            // reaching the caller.
            return defaultValue;
        }
        if (null == uri) {
            return defaultValue;
        } else {
            // Parses the text after the prefix; for example "1700" becomes 1700L.
            return Long.valueOf(uri.toString().substring(uriPrefixLength));
        }

    }

    /**
     * key - value : boolean, if key is not exist, return defaultValue
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        ensureProviderClient();

        ContentValues values = new ContentValues();
        values.put(columnType, 1);
        values.put(columnKey, key);
        values.put(columnValue, defaultValue);
        Uri uri = null;
        try {
            uri = getResolver().insert(contentUri, values);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
        if (null == uri) {
            return defaultValue;
        } else {
            // Boolean.valueOf yields true only for the text "true", ignoring case; insert writes
            // booleans with string concatenation, so they arrive as "true" or "false".
            return Boolean.valueOf(uri.toString().substring(uriPrefixLength));
        }
    }

    /**
     * key - value : integer, if key is not exist, return defaultValue
     */
    public static int getInt(String key, int defaultValue) {
        ensureProviderClient();

        ContentValues values = new ContentValues();
        values.put(columnType, 2);
        values.put(columnKey, key);
        values.put(columnValue, defaultValue);
        Uri uri = null;
        try {
            uri = getResolver().insert(contentUri, values);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
        if (null == uri) {
            return defaultValue;
        } else {
            // A stored int of -5 comes back as base + "/-5" and parses to -5.
            return Integer.valueOf(uri.toString().substring(uriPrefixLength));
        }
    }

    /**
     * key - value : string, if key is not exist, return defaultValue
     */
    public static String getString(String key, String defaultValue) {
        ensureProviderClient();

        ContentValues values = new ContentValues();
        values.put(columnType, 4);
        values.put(columnKey, key);
        values.put(columnValue, defaultValue);
        Uri uri = null;
        try {
            uri = getResolver().insert(contentUri, values);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
        if (null == uri) {
            return defaultValue;
        } else {
            // A null value comes back as a null Uri, so defaultValue is returned above.
            return String.valueOf(uri.toString().substring(uriPrefixLength));
        }
    }

    /**
     * 获取float数据
     */
    public static float getFloat(String key, float defaultValue) {
        ensureProviderClient();

        ContentValues values = new ContentValues();
        values.put(columnType, 5);
        values.put(columnKey, key);
        values.put(columnValue, defaultValue);
        Uri uri = null;
        try {
            uri = getResolver().insert(contentUri, values);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
        if (null == uri) {
            return defaultValue;
        } else {
            // Floats come back as the text form Java gives the float, such as "0.5", which
            // Float.valueOf parses back.
            return Float.valueOf(uri.toString().substring(uriPrefixLength));
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is removed; the method always reports zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is offered for any Uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Runs before any prefs access on this side of the provider; update does the same.
        FeatureFlags.ensureInitialized();
        // The looked-up value is concatenated onto this empty string, turning any of the typed
        // values into text for the Uri path.
        String resetValue = "";
        // The type code picks the prefs getter; with type 3, key "k" and default 0, a stored 7
        // gives the text "7".
        int type = values.getAsInteger(columnType);
        if (type == 1) {
            boolean b = CmConfigPrefs.getInstance(getContext()).getBooleanPref(values.getAsString(columnKey),
                    values.getAsBoolean(columnValue));
            resetValue += b;
        } else if (type == 4) {
            String s = CmConfigPrefs.getInstance(getContext()).getStringPref(values.getAsString(columnKey),
                    values.getAsString(columnValue));
            // A null string cannot be carried in the path, so a null Uri is returned and getString
            // falls back to its default.
            if (s == null) {
                return null;
            }
            resetValue += s;
        } else if (type == 2) {
            int i = CmConfigPrefs.getInstance(getContext()).getIntPref(values.getAsString(columnKey),
                    values.getAsInteger(columnValue));
            resetValue += i;
        } else if (type == 3) {
            long l = CmConfigPrefs.getInstance(getContext()).getLongPref(values.getAsString(columnKey),
                    values.getAsLong(columnValue));
            resetValue += l;
        } else if (type == 5) {
            float f = CmConfigPrefs.getInstance(getContext()).getFloatPref(values.getAsString(columnKey),
                    values.getAsFloat(columnValue));
            resetValue += f;
        }

        // The value text becomes the last path segment, which the static getters cut off with
        // uriPrefixLength.
        Uri urio = Uri.parse(contentUri.toString() + "/" + resetValue);

        return urio;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Reads never go through query; the static getters use insert instead.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        FeatureFlags.ensureInitialized();

        // The same type codes as the getters select the put method; the branches cover types 1 to
        // 4.
        int type = values.getAsInteger(columnType);
        if (type == 1) {
            CmConfigPrefs.getInstance(getContext()).putBooleanPref(values.getAsString(columnKey),
                    values.getAsBoolean(columnValue));
        } else if (type == 4) {
            CmConfigPrefs.getInstance(getContext()).putStringPref(values.getAsString(columnKey),
                    values.getAsString(columnValue));
        } else if (type == 2) {
            CmConfigPrefs.getInstance(getContext()).putIntPref(values.getAsString(columnKey),
                    values.getAsInteger(columnValue));
        } else if (type == 3) {
            CmConfigPrefs.getInstance(getContext()).putLongPref(values.getAsString(columnKey),
                    values.getAsLong(columnValue));
        }

        // Reports one changed row whatever the type code held.
        return 1;
    }

}
