/*
 * Extends Volley's NetworkImageView so a locally supplied bitmap can replace the network image.
 * setLocalImageBitmap stores the bitmap and requests a layout; each onLayout then re-applies it
 * after the superclass has handled its URL. setImageUrl cancels the local override so the URL
 * image shows again.
 */
package com.alterel.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class LocalBitmapNetworkImageView extends NetworkImageView {

    protected Rect bounds = null;

    protected Paint paint = null;

    private Bitmap localBitmap;

    /**
     * Only a non-null bitmap sets this, so passing null keeps an earlier true and the next layout
     * then shows null.
     */
    private boolean hasLocalBitmap;

    public LocalBitmapNetworkImageView(Context context) {
        this(context, null);
    }

    public LocalBitmapNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalBitmapNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLocalImageBitmap(Bitmap bmp) {
        if (bmp != null) {
            hasLocalBitmap = true;
        }
        localBitmap = bmp;

        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The superclass layout is where the URL image is loaded, so setting the local bitmap
        // afterwards makes it win.
        super.onLayout(changed, left, top, right, bottom);

        if (hasLocalBitmap) {
            this.setImageBitmap(localBitmap);
        }
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        // Cleared before loading so later layouts keep the network image.
        hasLocalBitmap = false;
        super.setImageUrl(url, imageLoader);
    }

}
