/*
 * Shows up to eight media thumbnails in a grid of four columns and two rows of square cells,
 * pinned to the bottom edge. showItems passes the first eight files to the static loadBitmaps,
 * which reuses or fills a shared cache keyed by path. showBitmaps then replaces all children with
 * one ImageView per bitmap. Both onLayout and showBitmaps size the cells from the measured width,
 * so they depend on the view having been measured.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alterel.bitmapcache.BitmapCacheUtil;
import com.alterel.function.appmaster.whatsapp.scan.MediaFile;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class WhatsAppCheckImageView extends ViewGroup {
    /**
     * Combined with two rows, COLUMN_NUM * 2 = 8 caps both how many files are loaded and how many
     * cells are shown.
     */
    private static final int COLUMN_NUM = 4;

    /**
     * Static and shared by all instances. Because it is a WeakHashMap, an entry may vanish once
     * its path string is no longer strongly referenced elsewhere. Access goes through the
     * synchronized helpers below, since WeakHashMap itself is not thread-safe.
     */
    private static WeakHashMap<String, Bitmap> bitmapCache = new WeakHashMap<String, Bitmap>();

    public WhatsAppCheckImageView(Context context) {
        super(context);
    }

    public WhatsAppCheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhatsAppCheckImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Lays the children out as square cells in two rows aligned to the bottom.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int size = width / COLUMN_NUM;
        int top, left;
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / COLUMN_NUM;
            // Row 0 gets top = height − 2·size and row 1 gets top = height − size, so the two rows
            // sit against the bottom edge. For width 400 and height 250, size is 100, and child 5
            // (row 1, column 1) is placed at left 100, top 150.
            top = height - (2 - row) * size;
            left = (i % COLUMN_NUM) * size;
            View child = getChildAt(i);
            child.layout(left, top, left + size, top + size);
        }
    }

    /**
     * Loads at most eight bitmaps and hands them straight to showBitmaps.
     */
    public void showItems(List<MediaFile> items) {
        showBitmaps(loadBitmaps(items, COLUMN_NUM * 2));
    }

    public void showBitmaps(List<Bitmap> bitmaps) {
        if (bitmaps == null) {
            return;
        }

        removeAllViews();
        // getMeasuredWidth is 0 before the first measure pass, which would make every cell 0 × 0.
        int size = getMeasuredWidth() / COLUMN_NUM;
        // One params object is shared by all images. onLayout sets each child's bounds directly
        // rather than reading these params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);

        for (int i = 0; i < COLUMN_NUM * 2 && i < bitmaps.size(); i++) {
            ImageView image = new ImageView(getContext());
            image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Bitmap bmp = bitmaps.get(i);
            if (bmp != null) {
                image.setImageBitmap(bmp);
            } else {
            	// Files without a bitmap, whether a failed decode or a type that is neither photo
            	// nor video, show the default photo icon instead.
            	image.setImageResource(R.drawable.whatsapp_photo_icon_default);
            }
            addView(image);
        }
        invalidate();
    }

    /**
     * Returns null when items is null, which showBitmaps treats as a no-op. Otherwise it returns
     * one entry for each of the first `required` items, and an entry may be null.
     */
    public static List<Bitmap> loadBitmaps(List<MediaFile> items, int required) {
        if (items == null) {
            return null;
        }
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (int i = 0; i < required && i < items.size(); i++) {
            MediaFile file = items.get(i);
            String path = file.path;
            Bitmap bmp = getCachedBitmap(path);
            if (bmp == null) {
                // type 1: photo, type 2: video
                if (file.type == 1) {
                    bmp = BitmapCacheUtil.decodeBitmap(path);
                } else if (file.type == 2) {
                    bmp = ThumbnailUtils.createVideoThumbnail(path,
                            MediaStore.Video.Thumbnails.MINI_KIND);
                }
            }
            // The result is stored even when null. A cached null looks like a miss to
            // getCachedBitmap, so that path is decoded again on the next call.
            cacheBitmap(path, bmp);
            bitmaps.add(bmp);
        }
        return bitmaps;
    }

    private static Bitmap getCachedBitmap(String path) {
        synchronized (bitmapCache) {
            return bitmapCache.get(path);
        }
    }

    private static void cacheBitmap(String path, Bitmap bmp) {
        synchronized (bitmapCache) {
            bitmapCache.put(path, bmp);
        }
    }
}
