/*
 * Stand-in for com.lottie.bs, the shrunk composition of an obfuscated Lottie animation library: holds
 * the animation's JSON text as read from the assets; no renderer (a plain stand-in).
 */
package com.lottie;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class bs {
    final String json;

    bs(String json) {
        this.json = json;
    }

    /** Factory */
    public static final class a_2 {
        private a_2() {
        }

        /** fromAssetFileName: reads the asset off the main thread, then calls back on it */
        public static void b(Context context, final String fileName, final ci listener) {
            final Context app = context.getApplicationContext();
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bs loaded = null;
                    try {
                        InputStream in = app.getAssets().open(fileName);
                        try {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buf = new byte[4096];
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                out.write(buf, 0, n);
                            }
                            loaded = new bs(out.toString("UTF-8"));
                        } finally {
                            in.close();
                        }
                    } catch (IOException e) {
                        loaded = null;
                    }
                    final bs result = loaded;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(result);
                        }
                    });
                }
            }).start();
        }
    }
}
