package com.alterel.ncmanager.widget.bitmaploader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alterel.ncmanager.util.concurrent.BackgroundThread;

/**
 * An image view that shows a picture from a file path, decoded off the main thread. Remote
 * addresses are not fetched: the view keeps its current picture.
 */
public class BitmapLoaderImageView extends ImageView {
    private String path;

    public BitmapLoaderImageView(Context context) {
        super(context);
    }

    public BitmapLoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(final String url) {
        path = url;
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return;
        }
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(url);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(path)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
