package com.alterel.bitloader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads app icons: an installed package's icon from the package manager, or an apk file's icon
 * from the archive. Icons are cached in memory by package name or path; a view gets the default
 * icon at once and its own icon when it has been read on the loader's thread.
 */
public class BitmapLoader {

    public enum TaskType {
        INSTALLED_APK, UNINSTLLED_APK
    }

    private static BitmapLoader sInstance;

    private Context context;
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(200);
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap defaultIcon;

    public static synchronized BitmapLoader getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapLoader();
        }
        return sInstance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(ImageView view, String key, TaskType type) {
        load(view, key, type, null);
    }

    /** tag is the caller's mark for the request; the view itself tells which icon it still wants. */
    public void load(final ImageView view, final String key, final TaskType type, Object tag) {
        if (view == null || key == null) {
            return;
        }
        if (context == null) {
            context = view.getContext().getApplicationContext();
        }
        Bitmap cached = cache.get(key);
        synchronized (pending) {
            if (cached != null) {
                pending.remove(view);
            } else {
                pending.put(view, key);
            }
        }
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageBitmap(getDefaultIcon());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = read(key, type);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pending) {
                            // The view may have been reused for another icon meanwhile.
                            if (!key.equals(pending.get(view))) {
                                return;
                            }
                            pending.remove(view);
                        }
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public void loadIcon(ImageView view, String key, TaskType type) {
        load(view, key, type, null);
    }

    public void loadIcon(ImageView view, String key, TaskType type, Object tag) {
        load(view, key, type, tag);
    }

    public void loadImage(ImageView view, String key, TaskType type, Object tag) {
        load(view, key, type, tag);
    }

    public void loadWithCallback(ImageView view, String key, TaskType type, Object tag) {
        load(view, key, type, tag);
    }

    /** An installed package's icon, read now. */
    public Bitmap loadIcon(String packageName) {
        return read(packageName, TaskType.INSTALLED_APK);
    }

    /** The cached icon of a package name or apk path, else read now. */
    public Bitmap getBitmap(String key) {
        if (key == null) {
            return null;
        }
        Bitmap cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        return read(key, key.endsWith(".apk") ? TaskType.UNINSTLLED_APK : TaskType.INSTALLED_APK);
    }

    public synchronized Bitmap getDefaultIcon() {
        if (defaultIcon == null && context != null) {
            defaultIcon = toBitmap(context.getPackageManager().getDefaultActivityIcon());
        }
        return defaultIcon;
    }

    public Bitmap getDefaultBitmap() {
        return getDefaultIcon();
    }

    /** A picture from a web address; null when it can't be fetched or decoded. */
    public Bitmap loadBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private Bitmap read(String key, TaskType type) {
        if (context == null || key == null) {
            return null;
        }
        Bitmap cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        try {
            if (type == TaskType.UNINSTLLED_APK) {
                PackageInfo info = pm.getPackageArchiveInfo(key, 0);
                if (info != null && info.applicationInfo != null) {
                    ApplicationInfo app = info.applicationInfo;
                    app.sourceDir = key;
                    app.publicSourceDir = key;
                    icon = app.loadIcon(pm);
                }
            } else {
                icon = pm.getApplicationIcon(key);
            }
        } catch (Exception e) {
            icon = null;
        }
        Bitmap bitmap = toBitmap(icon);
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
        return bitmap;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
