/*
 * Loads app icons into ImageViews off the main thread. loadIcon shows a placeholder, tags the view
 * with the package name and queues an IconLoadTask on a shared pool. The task looks up the icon
 * and posts an IconApplyRunnable to the main looper. That runnable applies the result only if the
 * view's tag still names the same package, so reused rows keep the right icon.
 */
package com.alterel.ncmanager.ui.notifysettings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alterel.config.NotificationCenter;
import com.alterel.ncmanager.R;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class IconLoader {
    /**
     * At most five lookups run at once; further tasks wait in the pool's queue.
     */
    private Executor executor = Executors.newFixedThreadPool(5);
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class InstanceHolder {
        private static IconLoader instance = new IconLoader();
    }

    public static IconLoader getInstance() {
        return IconLoader.InstanceHolder.instance;
    }

    public void loadIcon(ImageView imageView, String pkgName) {
        imageView.setImageResource(R.drawable.broken_file_icon);
        // Retagging a reused view makes any earlier pending task for it discard its result.
        imageView.setTag(pkgName);
        executor.execute(new IconLoader.IconLoadTask(imageView, pkgName));
    }

    class IconLoadTask implements Runnable {
        ImageView view;
        String packageName;

        public IconLoadTask(ImageView imageView, String pkgName) {
            this.view = imageView;
            this.packageName = pkgName;
        }

        @Override
        public void run() {
            Drawable drawable = getAppIcon(packageName);
            // Views may only be changed on the main thread, so the result is posted there instead
            // of applied here.
            mainHandler.post(new IconApplyRunnable(this, drawable));
        }
    }

    /**
     * Returns null if the package is not installed or any lookup throws, since every exception is
     * swallowed; the apply step then shows the placeholder.
     */
    private Drawable getAppIcon(String pkg) {
        Context context = NotificationCenter.getInstance().getContext();
        Drawable drawable = null;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(pkg, 0);
            if (pkgInfo == null) {
                return null;
            }

            drawable = pm.getApplicationIcon(pkgInfo.applicationInfo);
        } catch (Exception ignored) {
        }

        return drawable;
    }
}
