package com.alterel.bitmapcache;

import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

/**
 * A decoded bitmap in the cache, with the hashes of the screens (contexts) that show it, so a
 * screen that goes away can release the bitmaps only it used.
 */
public class CachedBitmap {
    private final Bitmap bitmap;
    private final String key;
    private final Set<Integer> owners = new HashSet<Integer>();

    public CachedBitmap(Bitmap bitmap, int ownerHash, String key) {
        this.bitmap = bitmap;
        this.key = key;
        owners.add(ownerHash);
    }

    public String getKey() {
        return key;
    }

    public int getRowBytes() {
        return bitmap.getRowBytes();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public boolean isRecycled() {
        return bitmap.isRecycled();
    }

    public synchronized boolean isOwnedBy(int hash) {
        return owners.contains(hash);
    }

    /** Shows the bitmap in the view for the screen of the given hash. */
    public synchronized void applyTo(AppIconImageView view, int hash) {
        owners.add(hash);
        view.setLocalImage(bitmap);
    }

    /** The owners are forgotten; the bitmap is freed once nothing holds it. */
    public synchronized void release() {
        owners.clear();
    }
}
