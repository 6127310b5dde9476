/*
 * Caches CachedBitmap values by key at two levels: a strong, byte-bounded ImageLruCache whose
 * evictions are demoted to an access-ordered map of soft references capped at 15 entries. get
 * checks the strong level first, then promotes a still-live soft entry back into it. init must run
 * first, since put and get return early while memCache is null. clearForActivity removes and
 * releases every entry owned by one hash from both levels.
 */
package com.alterel.bitmapcache;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class Cache {
  private static int cacheSize = 0;
  private static ImageLruCache memCache;
  private static BitmapLinkedHashMap softCache = new BitmapLinkedHashMap(
      15, 0.75f, true);

  @SuppressLint("NewApi")
  public static void init(Context context) {
    ActivityManager am = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    // Used when the service is missing or getMemoryClass throws.
    int memClass = 24;
    if (null != am) {
      try {
        memClass = am.getMemoryClass();
      } catch (Exception ignore) {
      }
    }
    // One sixth of the heap class in bytes, capped at 20 MB: class 64 gives 67108864 / 6 =
    // 11184810, class 192 gives 33554432 and is capped to 20971520.
    cacheSize = 1024 * 1024 * memClass / 6;
    if (cacheSize > 20 * 1024 * 1024) {
      cacheSize = 20 * 1024 * 1024;
    }
    memCache = new ImageLruCache(cacheSize);
  }
  
  public static void put(String key, CachedBitmap cachedBitmap) {
    if (key == null || cachedBitmap == null || memCache == null)
      return;

    memCache.put(key, cachedBitmap);
  }
  
  public static CachedBitmap get(String key) {
    if (key == null)
      return null;
    if (key == null || memCache == null)
      return null;

    CachedBitmap result = memCache.get(key);
    if (result != null) {
      // The explicit remove reports evicted as false, so entryRemoved does not demote this entry
      // while it is re-added.
      memCache.remove(key); // move to head
      memCache.put(key, result);
      return result;
    }
    // Every access to softCache synchronizes on it, since entryRemoved writes to it from whichever
    // thread's put caused an eviction.
    synchronized (Cache.softCache) {
      SoftReference<CachedBitmap> softReference = softCache.get(key);
      if (softReference != null) {
        CachedBitmap bmp = softReference.get();
        if (bmp != null) {
          // Re-adding may evict other entries, whose entryRemoved takes this same monitor again,
          // which Java allows because the lock is reentrant.
          put(key, bmp);
          softCache.remove(key);
          return bmp;
        }
        // The referent was collected, so the empty slot is dropped.
        softCache.remove(key);
      }
    }
    return null;
  }

  static class ImageLruCache extends SizedCache<String, CachedBitmap> {

    public ImageLruCache(int sizeLimit) {
      super(sizeLimit);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, CachedBitmap oldValue,
        CachedBitmap newValue) {
      // Only real evictions are demoted; explicit removes and replacements are not, so get's
      // remove and put and clearForActivity never feed the soft level.
      if (oldValue == null || !evicted)
        return;

      synchronized (softCache) {
        softCache.put(key, new SoftReference<CachedBitmap>(oldValue));
      }
    }

    @Override
    protected int sizeOf(String key, CachedBitmap value) {
      return value != null ? value.getRowBytes() * value.getHeight() : 0;
    }
  }

  /**
   * Built with accessOrder true, so get moves an entry to the end and the eldest is the least
   * recently used.
   */
  static class BitmapLinkedHashMap extends
      LinkedHashMap<String, SoftReference<CachedBitmap>> {
    private static final long serialVersionUID = 1173791871939464793L;

    public BitmapLinkedHashMap(int initialCapacity, float loadFactor,
        boolean accessOrder) {
      super(initialCapacity, loadFactor, accessOrder);
    }

    public BitmapLinkedHashMap(BitmapLinkedHashMap prev) {
      super(prev);
    }

    @Override
    protected boolean removeEldestEntry(
        Map.Entry<String, SoftReference<CachedBitmap>> oldest) {
      // Keeps at most 15 entries after each insertion.
      if (size() > 15) {
        SoftReference<CachedBitmap> ref = oldest.getValue();
        if (ref == null || ref.get() == null)
          return true;
        // The overflowing soft entry is dropped, not recycled: a view may still show its bitmap.
        ref.clear();
        return true;
      } else
        return false;
    }
  }

  /**
   * Every hash passed to clearForActivity is added here and never removed in this class.
   */
  public static HashSet<Integer> activityHashes = new HashSet<Integer>();

  public static void clearForActivity(int hash) {
    activityHashes.add(hash);
    // Iterates over a snapshot copy, so removing entries inside the loop does not disturb it.
    for (String key : memCache.snapshot().keySet()) {
      if (key == null)
        continue;
      CachedBitmap cacheItem = memCache.get(key);
      if (cacheItem != null && cacheItem.isOwnedBy(hash)) {
        memCache.remove(key); // remove the item
        cacheItem.release();
      }
    }

    synchronized (Cache.softCache) {
      // Iterates over a copy because get on an access-ordered map reorders it, which would break
      // iteration over the map itself.
      for (String key : new BitmapLinkedHashMap(Cache.softCache).keySet()) {
        if (key == null)
          continue;
        SoftReference<CachedBitmap> ref = softCache.get(key);
        if (ref != null && ref.get() != null && ref.get().isOwnedBy(hash)) {
          Cache.softCache.remove(key);
          ref.get().release();
          ref.clear();
        }
      }
    }
    // Only a hint to the VM to collect after the releases.
    System.gc();
  }
}
