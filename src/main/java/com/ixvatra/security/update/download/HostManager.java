/*
 * Holds the data parsed from the versions response, plus a list of host addresses.
 * parseVersionsJson fills the key/value cache from the "data" object. It replaces the address list
 * from the "dns" array and saves that list as a pipe-separated file, whose path is the
 * "ips_versions" config value. The constructor starts IpRefreshTask on a new thread, which reads
 * that file back into the same list. getIps adds two fixed fallback addresses whenever the list is
 * empty. readFile and writeFile are the static file helpers behind the save and load.
 */
package com.ixvatra.security.update.download;

import com.ixvatra.security.update.UpdateConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import common.collection.LruMap;

public class HostManager {
    /**
     * Key/value pairs from the "data" object of the last parse; cleared at the start of every
     * parse, so a failed parse leaves it empty or partly filled.
     */
    private LruMap<String, String> mCache = new LruMap<String, String>();
    /**
     * Address list shared by parseVersionsJson, loadSavedIps and getIps, and handed to callers by
     * reference through getIps.
     */
    private ArrayList<String> mIps = new ArrayList<String>();

    public HostManager() {
        try {
            // The saved file is read on its own thread; until that finishes, getIps may still see
            // an empty list and add the fallbacks.
            new Thread(new IpRefreshTask(this)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean parseVersionsJson(String jsonstr) {
        mCache.clear();
        try {
            JSONObject json = new JSONObject(jsonstr);
            JSONObject data = json.optJSONObject(VERSIONS_DATA);
            // Without a "data" object the response counts as failed, and the address list is left
            // untouched.
            if (data == null)
                return false;

            Iterator<?> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                String value = data.optString(key);
                mCache.put(key, value);
            }

            boolean ipChanged = false;
            JSONArray dnsarr = json.optJSONArray(VERSIONS_DNS);
            // The address list is replaced only when a "dns" array is present; a response without
            // one keeps the earlier addresses.
            if (dnsarr != null) {
                int len = dnsarr.length();
                mIps.clear();
                for (int i = 0; i < len; i++) {
                    String ip = dnsarr.getString(i);
                    mIps.add(ip);
                    ipChanged = true;
                }
                // ipChanged is only set inside the loop, so an empty "dns" array clears the list
                // without rewriting the saved file, and getIps then refills it with the fallbacks.
                if (ipChanged)
                    saveIps();
            }
            // True once "data" was read, even if "dns" was absent; an exception thrown after that
            // point, including while saving, is caught and gives false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public LruMap<String, String> getCache() {
        return mCache;
    }

    public ArrayList<String> getIps() {
        // The fallbacks are added to the list itself, so they stay in it until a later parse with
        // a "dns" array clears it.
        if (mIps != null && mIps.size() == 0) {
            mIps.add("203.0.113.10");
            mIps.add("203.0.113.11");
        }
        return mIps;
    }

    /**
     * Appends to the current list without clearing it, taking at most the first 20 "|"-separated
     * entries; for example, "a|b|c" adds a, b and c.
     */
    public void loadSavedIps() {
        ArrayList<String> ips = mIps;
        String path = UpdateConfig.getInstance().getConfigValue(
                "ips_versions");
        try {
            String content = readFile(path);
            if (content != null && content.length() > 0) {
                String[] array = content.split("\\|");
                if (array != null && array.length > 0) {
                    for (int i = 0; i < array.length && i < 20; i++)
                        ips.add(array[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins addresses with "|" and no trailing separator, so [a, b] becomes "a|b", the format
     * loadSavedIps splits.
     */
    private void saveIps() {
        ArrayList<String> ips = mIps;
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < ips.size(); i++) {
            sBuilder.append(ips.get(i));
            if (i + 1 < ips.size())
                sBuilder.append("|");
        }
        String path = UpdateConfig.getInstance().getConfigValue(
                "ips_versions");
        // writeFile appends, so the old file is deleted first to leave only the new list.
        new File(path).delete();
        writeFile(sBuilder.toString(), path);
    }

    /**
     * Returns an empty string for a null or empty path, and null on any read error such as a
     * missing file; each byte becomes one char, so multi-byte text is not decoded.
     */
    public static String readFile(String path) {
        StringBuilder sb = new StringBuilder();
        if (path != null && path.length() > 0) {
            FileInputStream in = null;
            try {
                final File androidFile = new File(path);
                in = new FileInputStream(androidFile);
                byte[] buffer = new byte[1024];
                int bytes;
                while ((bytes = in.read(buffer)) > 0) {
                    for (int i = 0; i < bytes; i++)
                        sb.append((char) buffer[i]);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sb.toString();
    }

    public static void writeFile(String content, String filePath) {
        File file = null;
        OutputStream out = null;
        try {
            file = new File(filePath);
            // Opened in append mode; errors are printed, not thrown, so callers cannot tell
            // whether the write succeeded.
            out = new FileOutputStream(file, true);
            out.write(content.getBytes());
            out.flush();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        try {
            if (out != null)
                out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private final String VERSIONS_DATA = "data";
    private final String VERSIONS_DNS = "dns";
}
