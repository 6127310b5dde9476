package com.drarivik.cloudconfig.deepcloudconfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed values of a section's first entry; the default when the section or key is missing or the
 * value has another type.
 */
public final class CloudConfigValues {
    private CloudConfigValues() {
    }

    private static JSONObject entry(int type, String section, String key) {
        String data = CloudConfigDataManager.getInstance().getConfigString(type, section);
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            return json.has(key) ? json : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getString(int type, String section, String key, String defValue) {
        JSONObject json = entry(type, section, key);
        return json == null ? defValue : json.optString(key, defValue);
    }

    public static int getInt(int type, String section, String key, int defValue) {
        JSONObject json = entry(type, section, key);
        return json == null ? defValue : json.optInt(key, defValue);
    }

    public static long getLong(int type, String section, String key, long defValue) {
        JSONObject json = entry(type, section, key);
        return json == null ? defValue : json.optLong(key, defValue);
    }

    public static boolean getBoolean(int type, String section, String key, boolean defValue) {
        JSONObject json = entry(type, section, key);
        if (json == null) {
            return defValue;
        }
        Object v = json.opt(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        return "true".equalsIgnoreCase(String.valueOf(v)) || "1".equals(String.valueOf(v));
    }

    public static double getDouble(int type, String section, String key, double defValue) {
        JSONObject json = entry(type, section, key);
        return json == null ? defValue : json.optDouble(key, defValue);
    }
}
