package com.cmcm.adsdk;

import android.graphics.Bitmap;

/**
 * Loads an ad image by its address and hands the bitmap to the listener on the main thread.
 */
public interface ImageLoader {

    interface ImageListener {
        void onLoaded(Bitmap bitmap);

        void onFailed(String url);
    }

    void loadImage(String url, ImageListener listener);
}
