/*
 * Loads a video thumbnail off the main thread and shows it in an ImageView. The background step
 * first asks the MediaStore thumbnail table for a stored image, then falls back to building a
 * micro thumbnail from the file path, and caches any result in the thumbnail cache. onPostExecute
 * sets the bitmap only when the view's tag still equals this task's video id, because the
 * constructor tags the view and a later task may retag it.
 */
package com.alterel.function.compress.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.alterel.function.compress.data.CacheManager;
import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.ref.WeakReference;

/**
 * 异步缩略图加载
 */
public class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {

    /**
     * Weak, so a pending task does not keep a discarded view alive; showBitmap does nothing once
     * the reference is cleared.
     */
    private final WeakReference<ImageView> imageViewRef;

    private int sampleIndex = 0;

    private long videoId = -1;

    private String videoPath = "";

    public BitmapWorkerTask(ImageView imageView, long videoId, String path) {
        // The id is boxed as a Long, which is the type showBitmap casts the tag back to.
        imageView.setTag(videoId);
        videoPath = path;
        imageViewRef = new WeakReference<ImageView>(imageView);

        this.videoId = videoId;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        return loadThumbnail(params);
    }

    protected Bitmap loadThumbnail(Integer... params) {
        Bitmap createVideoThumbnail = queryThumbnail(MoSecurityApplication.getInstance().getApplicationContext(), videoId);

        if (createVideoThumbnail == null) {
            createVideoThumbnail = ThumbnailUtils.createVideoThumbnail(
                    videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
        }

        CompressCache compressCache = CacheManager.getInstance().getThumbnailCache();
        if (compressCache != null && createVideoThumbnail != null) {
            // Keyed by id, so video 42 is stored as thumbnail42; a null bitmap is never cached.
            compressCache.putBitmap("thumbnail" + videoId, createVideoThumbnail);
        }

        return createVideoThumbnail;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    protected void showBitmap(Bitmap bitmap) {

        if (imageViewRef != null) {
            final ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                final Object tag = imageView.getTag();
                // -2 never equals a real id or the -1 default, so an untagged view is left
                // untouched.
                long vId = -2l;
                if (tag != null) {
                    vId = (Long)tag;
                }
                // A mismatched tag means the view now shows another video; it is left as it is
                // instead of showing this bitmap.
                if (bitmap != null && vId == videoId) {
                    imageView.setImageBitmap(bitmap);
                    fadeIn(imageView);
                } else if (vId == videoId) {
                    // Loading failed for the video the view still shows, so any old image is
                    // cleared to transparent.
                    imageView.setImageResource(android.R.color.transparent);
                }
            }
        }
    }

    private void fadeIn(ImageView imageView) {
        final AlphaAnimation alphaAnimationIn = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimationIn.setInterpolator(new AccelerateInterpolator());
        alphaAnimationIn.setDuration(200);
        imageView.startAnimation(alphaAnimationIn);
    }

    /**
     * Reads the DATA column, a file path, from the first thumbnail row for the video and decodes
     * that file. Any exception, such as a null cursor or an empty result, leaves the result null,
     * and the cursor is closed either way.
     */
    public static Bitmap queryThumbnail(Context context, long videoId) {
        Bitmap bitmap = null;
        Cursor cursor = null;
        try {
            String[] projection = new String[] {
                MediaStore.Video.Thumbnails.DATA
            };
            String selection = "video_id=?";
            String[] selectionArgs = {
                String.valueOf(videoId)
            };
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, null);
            cursor.moveToFirst();
            String data = cursor.getString(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each dimension, so a 512 by 384 image comes out 128 by 96.
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeFile(data, options);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bitmap;
    }

}
