/*
 * Shows thumbnails in ImageViews, loading missing ones on a background HandlerThread and caching
 * them by path in a static map shared by all instances. display answers from the cache when it
 * can. Otherwise it draws a category placeholder, records the view with its path and category in
 * pending, and posts a start message to handler. handleMessage starts or reuses LoaderThread,
 * which loads every unloaded holder referenced from pending and posts MESSAGE_PROCESS_PENDING
 * back. processPending then binds the finished views and schedules another round while views
 * remain. handler is bound to the Looper of the constructing thread, so the object must be built
 * on a thread that has one.
 */
package com.alterel.function.appmaster.base.engineer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alterel.bitmapcache.BitmapCacheUtil;
import com.cmcm.lite.R;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncThumbExtractor implements Handler.Callback {
    private Context context;
    /**
     * While true, display does not schedule loads and MESSAGE_PROCESS_PENDING is ignored; a worker
     * pass already queued still runs.
     */
    private boolean paused;
    /**
     * Static, so clearing it through one instance empties it for every instance.
     */
    private static final ConcurrentHashMap<String, ThumbHolder> cache =
            new ConcurrentHashMap<String, ThumbHolder>();

    public AsyncThumbExtractor(Context context) {
        super();
        this.context = context;
    }

    /**
     * Also lifts the pause. A worker pass that is already running puts its holders back when it
     * finishes.
     */
    public void clearCache() {
        paused = false;
        cache.clear();
        pending.clear();
    }

    /**
     * Pausing first stops a queued MESSAGE_PROCESS_PENDING from binding views. Because
     * loaderThread is set to null, the next scheduled load starts a new worker.
     */
    public void shutdown() {
        pause();
        if (loaderThread != null) {
            loaderThread.quit();
            loaderThread = null;
        }
        clearCache();
    }

    public void resume() {
        paused = false;
        if (!pending.isEmpty()) {
            scheduleLoad();
        }
    }

    public void pause() {
        paused = true;
    }

    /**
     * Returns true when the view was served from the cache, including the placeholder case for a
     * loaded but empty holder. On false the view waits in pending. A later call for the same view
     * replaces its earlier request.
     */
    public boolean display(ImageView imageview, String url, String category) {
        boolean res = loadIcon(imageview, url, category);
        if (res) {
            pending.remove(imageview);
        } else {
            pending.put(imageview, new IconRequest(url, category));
            if (!paused) {
                scheduleLoad();
            }
        }
        return res;
    }

    /**
     * Categories are matched by substring in the order apk, video, image. A category matching none
     * of them leaves the current image in place.
     */
    private void setPlaceholder(ImageView imageview, String category) {
        if (category.contains("apk")) {
            imageview.setImageResource(R.drawable.whatsapp_recent_icon);
        } else if (category.contains("video")) {
            imageview.setImageResource(R.drawable.whatsapp_video_icon_default);
        } else if (category.contains("image")) {
            imageview.setImageResource(R.drawable.whatsapp_photo_icon_default);
        }
    }
    /**
     * Without a cached holder, a new one is created and cached. An unrecognised category gets no
     * holder and returns false without drawing a placeholder. A loaded holder either shows the
     * placeholder when empty or binds its content. In every other case the placeholder is drawn
     * and the state is set back to UnLoad so the worker picks the holder up, including a holder
     * that was mid-load.
     */
    private boolean loadIcon(ImageView imageview, String url, String category) {
        ThumbHolder iconholder = cache.get(url);
        if (iconholder == null) {
            iconholder = ThumbHolder.create(category);
            if (iconholder == null) {
                return false;
            }
            cache.put(url, iconholder);
        } else if (iconholder.state == DrawableHolder.State_Loaded) {
            if (iconholder.isEmpty()) {
                setPlaceholder(imageview, category);
                return true;
            }

            if (iconholder.bindTo(imageview)) {
                return true;
            }
            // The soft reference was cleared by the garbage collector, so the content is dropped
            // and the code falls through to mark the holder for reloading.
            iconholder.setContent(null);
        }
        setPlaceholder(imageview, category);
        iconholder.state = DrawableHolder.State_UnLoad;
        return false;
    }

    private LoaderThread loaderThread;
    private static final int MESSAGE_START_FILEICONLOADER = 1;
    private static final int MESSAGE_PROCESS_PENDING = 2;
    private boolean scheduled = false;

    /**
     * The scheduled flag merges any number of requests into one start message until handleMessage
     * consumes it.
     */
    private void scheduleLoad() {
        if (!scheduled) {
            scheduled = true;
            handler.sendEmptyMessage(MESSAGE_START_FILEICONLOADER);
        }

    }

    final android.os.Handler handler = new android.os.Handler(this);

    @Override
    public boolean handleMessage(android.os.Message msg) {
        switch (msg.what) {
        case MESSAGE_START_FILEICONLOADER:
            // Cleared before enqueueing so display calls made after this point can schedule the
            // next round.
            scheduled = false;
            if (loaderThread == null) {
                loaderThread = new LoaderThread();
                loaderThread.start();
            }
            loaderThread.enqueue();
            return true;

        case MESSAGE_PROCESS_PENDING:
            // While paused, views stay in pending; resume schedules them again.
            if (!paused) {
                processPending();
            }
            return true;
        }
        return false;
    }

    /**
     * A view leaves pending once loadIcon succeeds, or when its path has no cache entry because
     * the category was unrecognised or the cache was cleared. For example, a view waiting on a
     * video holder that the worker marked Loaded is bound and removed, while a view whose holder
     * is still UnLoad stays pending.
     */
    private void processPending() {
        for (Iterator<ImageView> iter = pending.keySet().iterator(); iter
                .hasNext();) {
            ImageView image = iter.next();
            IconRequest r = pending.get(image);
            if (loadIcon(image, r.path, r.type) || !cache.containsKey(r.path)) {
                iter.remove();
            }
        }

        // Schedules another round, so the main thread and the worker keep exchanging messages
        // until pending is empty.
        if (!pending.isEmpty()) {
            scheduleLoad();
        }
    }

    /**
     * Keyed by view, so each view holds only its latest request. The map is concurrent because the
     * worker reads it while the main thread updates it.
     */
    private final ConcurrentHashMap<ImageView, IconRequest> pending = new ConcurrentHashMap<ImageView, IconRequest>();

    private static class IconRequest {
        public String path;
        public String type;

        public IconRequest(String path, String type) {
            super();
            this.path = path;
            this.type = type;
        }
    }

    /**
     * 实际加载icon的线程
     */
    private class LoaderThread extends HandlerThread implements
            Handler.Callback {

        private android.os.Handler threadHandler;

        public LoaderThread() {
            super("FileIconLoader");
        }

        /**
         * The handler is created on the first call, after start() has run. getLooper() waits until
         * the thread's looper exists.
         */
        public void enqueue() {
            if (threadHandler == null) {
                threadHandler = new android.os.Handler(getLooper(), this);
            }
            threadHandler.sendEmptyMessage(0);
        }

        @Override
        public boolean handleMessage(android.os.Message msg) {
            // Iteration is weakly consistent, so requests added while it runs may or may not be
            // seen in this pass.
            Iterator<IconRequest> it = pending.values().iterator();
            while (it.hasNext()) {
                IconRequest r = it.next();
                ThumbHolder iconholder = cache.get(r.path);
                // Only UnLoad holders are loaded. Marking them Loading first keeps one holder from
                // being loaded twice when several requests share a path.
                if (iconholder != null
                        && iconholder.state == ThumbHolder.State_UnLoad) {
                    iconholder.state = ThumbHolder.State_Loading;
                    // Null and apk types store no content, so the holder counts as empty and the
                    // view gets the placeholder.
                    if (r.type == null) {
                        iconholder.setContent(null);
                    } else if(r.type.contains("apk")){
                        iconholder.setContent(null);
                    }else if (r.type.contains("video")) {
                        // If no thumbnail is produced, the null result leaves the holder empty,
                        // which also leads to the placeholder.
                        Bitmap bm = ThumbnailUtils.createVideoThumbnail(r.path,
                                MediaStore.Video.Thumbnails.MINI_KIND);

                        iconholder.setContent(bm);
                    } else if(r.type.contains("image")){
                        Bitmap bm = BitmapCacheUtil.loadBitmap(r.path);
                        iconholder.setContent(bm);
                    }
                    iconholder.state = ThumbHolder.State_Loaded;
                    // Puts the holder back under its path even if the cache was cleared during the
                    // load.
                    cache.put(r.path, iconholder);
                }
            }

            // Hands control back to the constructing thread so views are touched only there.
            handler.sendEmptyMessage(MESSAGE_PROCESS_PENDING);
            return true;
        }
    }

    /**
     * A holder moves from UnLoad to Loading to Loaded on the worker thread. loadIcon returns it to
     * UnLoad whenever it must be loaded again.
     */
    private static abstract class ThumbHolder {
        public static final int State_UnLoad = 0x00;
        public static final int State_Loading = 0x01;
        public static final int State_Loaded = 0x02;

        int state; // State_UnLoad, State_Loading or State_Loaded
        public abstract void setContent(Object content);
        public abstract boolean isEmpty();
        public abstract boolean bindTo(ImageView imageView);

        /**
         * apk gives a DrawableHolder, image or video gives a BitmapHolder, and anything else, or
         * null, gives null, so nothing is cached for that path.
         */
        public static ThumbHolder create(String category) {
            if (category == null) {
                return null;
            }
            if (category.contains("apk")) {
                return new DrawableHolder();
            } else if (category.contains("image") || category.contains("video")) {
                return new BitmapHolder();
            }
            return null;
        }
    }

    private static class DrawableHolder extends ThumbHolder {

        /**
         * The soft reference lets the garbage collector reclaim the drawable under memory
         * pressure, after which bindTo returns false.
         */
        SoftReference<Drawable> drawableRef;

        @Override
        public boolean bindTo(ImageView imageView) {
            if (drawableRef.get() == null) {
                return false;
            }
            imageView.setImageDrawable(drawableRef.get());
            return true;
        }

        @Override
        public boolean isEmpty() {
            // Empty means no reference was ever stored. A reference that was stored and then
            // cleared is not empty; bindTo reports that case instead.
            return drawableRef == null;
        }

        @Override
        public void setContent(Object drawable) {
            drawableRef = (drawable == null ? null : new SoftReference<Drawable>(
                    (Drawable) drawable));
        }
    }

    private static class BitmapHolder extends ThumbHolder {

        /**
         * The soft reference lets the garbage collector reclaim the bitmap, which makes bindTo
         * fail and triggers a reload.
         */
        SoftReference<Bitmap> bitmapRef;

        @Override
        public boolean bindTo(ImageView imageView) {
            if (bitmapRef.get() == null) {
                return false;
            }
            imageView.setImageBitmap(bitmapRef.get());
            return true;
        }

        @Override
        public boolean isEmpty() {
            return bitmapRef == null;
        }

        @Override
        public void setContent(Object bitmap) {
            bitmapRef = (bitmap == null ? null : new SoftReference<Bitmap>(
                    (Bitmap) bitmap));
        }
    }
}
