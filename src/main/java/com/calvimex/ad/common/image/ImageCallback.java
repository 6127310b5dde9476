package com.calvimex.ad.common.image;

import android.graphics.Bitmap;

/** Result of an image load, on the main thread. */
public interface ImageCallback {
    void onSuccessLoad(Bitmap bitmap, String url);

    void onFailedLoad(String url, String errorMsg);
}
