package com.ixvatra.security.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads of small files (icons, images) one at a time off the main thread: each request's URL
 * is fetched, saved to its target file and handed to its listener. While paused, requests wait.
 */
public class NetManager {

    public interface ResponseListener {
        void onResponse(String key, Response rsp);

        void onProgress(int code, String key, long cur, long total);
    }

    private static final NetManager sInstance = new NetManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<Runnable> waiting = new ArrayList<Runnable>();
    private boolean paused;

    public static NetManager getInstance() {
        return sInstance;
    }

    public synchronized void pauseDownloads() {
        paused = true;
    }

    public synchronized void resumeDownloads() {
        paused = false;
        for (Runnable r : waiting) {
            executor.execute(r);
        }
        waiting.clear();
    }

    public synchronized void request(final ResponseListener listener, final String url, final String key,
                                     final File target, final Object tag) {
        Runnable job = new Runnable() {
            @Override
            public void run() {
                listener.onResponse(key, fetch(listener, url, key, target, tag));
            }
        };
        if (paused) {
            waiting.add(job);
        } else {
            executor.execute(job);
        }
    }

    static Response fetch(ResponseListener listener, String url, String key, File target, Object tag) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            if (con.getResponseCode() >= 400) {
                return new Response(Response.ResponseCode.Failed, null, tag);
            }
            long total = con.getContentLength();
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                listener.onProgress(0, key, out.size(), total);
            }
            in.close();
            byte[] bytes = out.toByteArray();
            if (target != null) {
                FileOutputStream fos = new FileOutputStream(target);
                fos.write(bytes);
                fos.close();
            }
            return new Response(Response.ResponseCode.Succeed, bytes, tag);
        } catch (Exception e) {
            return new Response(Response.ResponseCode.Failed, null, tag);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
