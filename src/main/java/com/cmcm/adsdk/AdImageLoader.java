package com.cmcm.adsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * The SDK's image loader: fetches an ad image (a file path, or an address of any scheme that
 * java.net.URL opens) on its own thread and decodes it.
 */
class AdImageLoader implements ImageLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void loadImage(final String url, final ImageListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.onFailed(url);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            listener.onLoaded(bitmap);
                        } else {
                            listener.onFailed(url);
                        }
                    }
                });
            }
        }, "ad-image").start();
    }

    static Bitmap decode(String url) {
        if (url.startsWith("/")) {
            return BitmapFactory.decodeFile(url);
        }
        InputStream in = null;
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            in = connection.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
