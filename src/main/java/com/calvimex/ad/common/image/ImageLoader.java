package com.calvimex.ad.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the wall's images (a file path, or an address java.net.URL opens) on a worker thread and
 * keeps them in a memory cache while a wall screen is registered; the cache is cleared when the
 * last one leaves.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Set<Activity> screens = new HashSet<>();

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void register(Activity activity) {
        screens.add(activity);
    }

    public void unregister(Activity activity) {
        screens.remove(activity);
    }

    /** Empties the cache once no wall screen is registered. */
    public void clearCache() {
        if (screens.isEmpty()) {
            cache.evictAll();
        }
    }

    public void load(String url, ImageLoadListener listener) {
        loadImage(url, listener);
    }

    public void loadImage(final String url, final ImageCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailedLoad(url, "empty url");
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            callback.onSuccessLoad(cached, url);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url);
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            callback.onSuccessLoad(bitmap, url);
                        } else {
                            callback.onFailedLoad(url, "cannot load");
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String url) {
        if (url.startsWith("/")) {
            return BitmapFactory.decodeFile(url);
        }
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
