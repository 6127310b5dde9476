/*
 * Serves as Volley's in-memory ImageLoader.ImageCache on an LruCache measured in bytes: sizeOf is
 * rowBytes times height, so a 48 by 48 ARGB_8888 bitmap counts 192 × 48 = 9216 against maxSize.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements
    ImageLoader.ImageCache {

  public BitmapLruCache(int maxSize) {
    super(maxSize);
  }

  @Override
  protected int sizeOf(String key, Bitmap value) {
    return value.getRowBytes() * value.getHeight();
  }

  @Override
  public Bitmap getBitmap(String key) {
    return get(key);
  }

  @Override
  public void putBitmap(String key, Bitmap bitmap) {
    put(key, bitmap);
  }

}
