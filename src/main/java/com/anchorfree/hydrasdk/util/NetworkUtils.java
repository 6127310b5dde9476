/*
 * Static network helpers: the app's version name, the device's public IP cached in a key-value
 * store for 12 hours, and a reachability-based latency estimate.
 */
package com.anchorfree.hydrasdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.store.KeyValueStorage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class NetworkUtils {
    public static String getAppVersion(Context context) {
        try {
            // Any failure, including an unknown package, yields an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignore) {
            return "";
        }
    }

    public static String getRemoteIp(KeyValueStorage store) {
        // The two keys hold the last fetched address and the time it was fetched, in epoch
        // milliseconds.
        String remoteIp = store.getString("utils_cache_remote_ip", "");
        long ttl = store.getLong("utils_cache_remote_ttl", 0L);

        // Math.abs also accepts a stored time in the future. For example, after a fetch at 10:00,
        // a call at 21:59 reuses the cache while a call at 22:00 fetches again. An empty cached
        // address always triggers a fetch.
        if (!TextUtils.isEmpty(remoteIp) && Math.abs(ttl - System.currentTimeMillis()) < TimeUnit.HOURS.toMillis(12)) {
            return remoteIp;
        }

        try {
            URL url = new URL("https://api.ipify.org");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            BufferedReader in;
            String inputLine;
            StringBuilder response = new StringBuilder();

            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while ((inputLine = in.readLine()) != null) {
                // Lines are joined with no separator, so a single-line reply is returned as is.
                response.append(inputLine);
            }
            in.close();
            // Stores the reply with the current time, restarting the 12-hour window; an empty
            // reply is stored too.
            store.edit()
                    .putString("utils_cache_remote_ip", response.toString())
                    .putLong("utils_cache_remote_ttl", System.currentTimeMillis())
                    .commit();
            return response.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The result is in seconds and includes name-resolution time; for example, 250 ms gives 0.25.
     */
    public static double pingLatency(String host) {
        try {
            long t1 = System.currentTimeMillis();
            final InetAddress testHost = Inet4Address.getByName(host);
            // isReachable waits up to 1000 ms. Unreachable hosts and any throwable both give 0, so
            // 0 cannot be told apart from failure.
            if (testHost.isReachable(1000))
                return (System.currentTimeMillis() - t1) / 1e3f;
            else
                return 0d;
        } catch (Throwable ex) {
            return 0d;
        }
    }
}
