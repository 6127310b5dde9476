/*
 * Shows an icon-sized bitmap fetched by string key through ImageFetcher, falling back to a default
 * drawable resource while nothing else is set. loadImage and loadImageWithListener record the key,
 * a hash of the Context, the caching flag and a priority, then requestImage asks the fetcher. A
 * result returned at once goes straight to setImageById; otherwise an ImageCallback delivers it
 * later through the same method, which applies it only if the view's key is unchanged. onDraw
 * paints localImage stretched to bounds, or else the default bitmap, which all instances share
 * through a static weak-reference map keyed by resource id and purged on detach or hiding.
 */
package com.alterel.bitmapcache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.ixvatra.security.core.MoSecurityApplication;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class AppIconImageView extends View {
    /**
     * Guards sBitmapRefs and the reference queue for every instance, because default bitmaps are
     * shared statically.
     */
    private static Object sLock = new Object();
    /**
     * Maps a resource id to a weak reference to its decoded bitmap; an entry can outlive its
     * bitmap until purgeReleased or loadDefaultBitmap removes it.
     */
    private static SparseArray<BitmapRef> sBitmapRefs = new SparseArray<BitmapRef>();
    /**
     * Receives each BitmapRef once its bitmap is collected, so purgeReleased can find and delete
     * the stale map entry.
     */
    private static ReferenceQueue<Bitmap> sRefQueue = new ReferenceQueue<Bitmap>();

    private String imageKey = null;

    private int imageSize = 0;

    private Bitmap localImage = null;

    private Context context = null;

    /**
     * Set on the canvas in onDraw to add antialiasing and bitmap filtering without clearing any
     * flags.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Filled by onMeasure; every bitmap is drawn scaled into this rectangle.
     */
    protected Rect bounds = new Rect(0, 0, 0, 0);
    
    protected Paint paint = null;
    
    private Listener listener = null;
    
    /**
     * The Context's hashCode, sent with each fetch as the owner hash; releaseForActivity uses
     * activity.hashCode() to cancel and clear entries by the same value.
     */
    private int contextHash;
    
    /**
     * loadImage resets this to 20; loadImageWithListener takes the caller's value.
     */
    private int priority = 20;
    
    /**
     * Nothing in this class assigns it, so while it is null the callback skips recording the cache
     * file.
     */
    private CacheOptions cacheOptions = null; 
    
    /**
     * Zero makes requestImage skip resetting to the fallback.
     */
    private int defaultImageId = com.cmcm.lite.R.drawable.default_icon;
    
    private boolean cacheable;

    public AppIconImageView(Context context) {
        super(context);
        this.context = context;
    }

    public AppIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AppIconImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Drains the queue and deletes each entry whose bitmap was collected; a later
     * loadDefaultBitmap for that id decodes the resource again.
     */
    @SuppressWarnings("unchecked")
    private void purgeReleased() {
        synchronized (sLock) {
            BitmapRef ref;
            while ((ref = (BitmapRef) sRefQueue.poll()) != null) {
                sBitmapRefs.delete(ref.getKey());
            }
        }
    }

    /**
     * Returns the shared bitmap for defaultImageId, decoding it on first use or after collection
     * and storing it weakly; a failed decode returns null and caches nothing, so the next draw
     * retries.
     */
    private Bitmap loadDefaultBitmap() {
        synchronized (sLock) {
            BitmapRef ref = sBitmapRefs.get(defaultImageId);
            if (null != ref) {
                Bitmap bmp = ref.get();
                if (null != bmp) {
                    return bmp;
                }
                // The reference was cleared but not yet purged, so it is dropped before a fresh
                // entry replaces it.
                sBitmapRefs.delete(defaultImageId);
            }
            Bitmap bmp = BitmapFactory.decodeResource(MoSecurityApplication
                    .getInstance().getResources(), defaultImageId);
            if (null == bmp) {
                return null;
            }
            ref = new BitmapRef(defaultImageId, bmp, sRefQueue);
            sBitmapRefs.put(defaultImageId, ref);
            return bmp;
        }
    }

    public String getImageKey() {
        return imageKey;
    }

    /**
     * Applies the bitmap only when the key is non-empty, equals the view's current key and the
     * bitmap is not recycled, so a late result for an earlier key is ignored; the listener then
     * gets status 1.
     */
    public synchronized void setImageById(String key, CachedBitmap cachedBitmap, int hash) {
        if (cachedBitmap == null)
            return;

        if (!TextUtils.isEmpty(key)
                && key.equals(getImageKey())
                && cachedBitmap != null
                && !cachedBitmap.isRecycled()) {
            cachedBitmap.applyTo(this, hash);
            if (this.listener != null) {
                this.listener.onStatusChanged(1);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Bounds take the sizes straight from the specs, whatever the mode, not the dimensions
        // super.onMeasure settled on.
        int width = getMeasuredSize(widthMeasureSpec);
        int height = getMeasuredSize(heightMeasureSpec);

        bounds.set(0, 0, width, height);
    }

    private int getMeasuredSize(int measureSpec) {
        return View.MeasureSpec.getSize(measureSpec);
    }

    /**
     * Used when no usable local image exists; a subclass's drawCustom may draw it instead.
     */
    private final void drawImage(Canvas canvas) {
        Bitmap bmp = loadDefaultBitmap();
        if (null == bmp) {
            return;
        }
        if (!drawCustom(canvas, bmp)) {
            canvas.drawBitmap(bmp, null, bounds, paint);
        }
    }

    /**
     * Ties one fetch to its view, key and owner hash; as an inner class it also reads the view's
     * listener and cacheOptions.
     */
    public class ImageCallback implements ImageFetcher.ImageCallback {
        private AppIconImageView owner;
        private int requestHash = -1;
        private String imageKey;

        public ImageCallback(AppIconImageView owner, String key, int hash) {
            this.owner = owner;
            this.imageKey = key;
            this.requestHash = hash;
        }

        @Override
        public void onLoaded(CachedBitmap cachedBitmap) {
            // A null result means the load produced nothing; the listener gets status 2 and the
            // view keeps what it shows.
            if (null == cachedBitmap) {
                if ( listener != null ) {
                    listener.onStatusChanged(2);
                }
                return;
            }
            // The cache file is recorded in CacheIndex only when options are enabled and the file
            // exists.
            if (cacheOptions != null && cacheOptions.enabled) {
                File f = ImageFetcher.getInstance().getCacheFile(imageKey);
                if (f != null && f.exists()) {
                    CacheIndex.getInstance().addKey(f.getAbsolutePath());
                }
            }

            // Routed through setImageById so the result is dropped if the view has since been
            // given another key.
            owner.setImageById(imageKey, cachedBitmap, requestHash);
        }

        @Override
        public Object getTag() {
            return owner;
        }

        @Override
        public boolean isCancelled() {
            // True while the view's current key equals the key this callback was created for;
            // false once the key changes or is empty.
            return !TextUtils.isEmpty(owner.getImageKey())
                    && owner.getImageKey().equals(imageKey);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the slots of default bitmaps already collected when the view leaves its window.
        purgeReleased();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The same purge runs when the window is hidden; becoming visible does nothing.
        if (View.GONE == visibility || View.INVISIBLE == visibility) {
            purgeReleased();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint is created lazily on the first draw.
        if (paint == null) {
            initPaint();
        }
        if (bounds == null || paint == null)
            return;

        canvas.setDrawFilter(drawFilter);

        Bitmap image = null;
        image = localImage != null ? localImage : null;

        // A recycled local image falls through to the default bitmap.
        if (image != null && !image.isRecycled()) {
            if (!drawCustom(canvas, image)) {
                canvas.drawBitmap(image, null, bounds, paint);
            }
        } else {
            drawImage(canvas);
        }
    }

    /**
     * Subclass hook: returning true means the bitmap was drawn already and the plain stretched
     * draw is skipped.
     */
    protected boolean drawCustom(Canvas canvas, Bitmap bitmap) {
        return false;
    }

    void setLocalImage(Bitmap bitmap) {
        localImage = bitmap;
        invalidate();
    }

    /**
     * Also clears localImage so the next draw shows the default.
     */
    public void setDefaultImageId(int redId) {
        defaultImageId = redId;
        localImage = null;
        invalidate();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }
 
    /**
     * cacheable is unboxed into a primitive field, so null throws NullPointerException; the
     * request uses target size 0 by 0 and priority 20.
     */
    public void loadImage(String key, int size, Boolean cacheable) {

        imageKey = key;
        imageSize = size;
        this.contextHash = context.hashCode();
        this.cacheable = cacheable;
        this.priority = 20;
        requestImage(0, 0);

    }

    /**
     * Like loadImage, but also stores the listener that receives status 1 or 2, the priority and a
     * target size.
     */
    public void loadImageWithListener(String key, int size, Boolean cacheable,
            Listener listener, int priority, int dstWidth, int dstHeight) {
        imageKey = key;
        imageSize = size;
        this.contextHash = context.hashCode();
        this.cacheable = cacheable;
        this.listener = listener;
        this.priority = priority;
        requestImage(dstWidth, dstHeight);
    }

    /**
     * A non-null immediate result is applied now; otherwise the callback applies it later, and
     * meanwhile setDefaultImageId clears localImage so the previous key's image is not shown.
     */
    private void requestImage(int dstWidth, int dstHeight) {
        ImageCallback callback = new ImageCallback(this, imageKey, contextHash);
        CachedBitmap cachedBitmap = ImageFetcher.getInstance().load(
                contextHash, imageKey, callback, dstWidth, dstHeight,
                cacheable, priority);
        if (cachedBitmap != null) {
            setImageById(imageKey, cachedBitmap, contextHash);
        } else if (defaultImageId != 0) {
            setDefaultImageId(defaultImageId);
        }
    }

    /**
     * Cancels pending loads and clears cached bitmaps owned by the activity's hash, matching what
     * loadImage recorded when its Context was that activity.
     */
    public static void releaseForActivity(Activity activity) {
        if (activity == null)
            return;
        int key = activity.hashCode();
        BitmapLoader.getInstance().cancel(key);
        Cache.clearForActivity(key);
    }

    public interface Listener {
        public void onStatusChanged(int statusId);
    }

    /**
     * Keeps its resource id because, once enqueued, the bitmap is gone and the id is the only way
     * to find the map entry.
     */
    private class BitmapRef extends WeakReference<Bitmap> {
        private int key = 0;

        public BitmapRef(int k, Bitmap bitmap, ReferenceQueue<? super Bitmap> q) {
            super(bitmap, q);
            key = k;
        }

        public int getKey() {
            return key;
        }
    }

    class CacheOptions {
        public boolean enabled;
    }
}
