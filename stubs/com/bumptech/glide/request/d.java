// Stand-in for the image loader's (obfuscated, not to be had under these names) request options: the error drawable and the crop; see README, stubs.
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Methods set their value and return this; none calls another overridable one, so subclasses may
 * route each of them back here.
 */
public class d implements Cloneable {
    public int errorId;
    public ImageView.ScaleType scaleType;

    public d a(float sizeMultiplier) {
        return this;
    }

    public d b(com.bumptech.glide.load.engine.h diskCacheStrategy) {
        return this;
    }

    public d a(Priority priority) {
        return this;
    }

    /** The drawable shown when the image can't be loaded. */
    public d a(int errorId) {
        this.errorId = errorId;
        return this;
    }

    public d a(boolean skipMemoryCache) {
        return this;
    }

    public d a(int width, int height) {
        return this;
    }

    public d b(com.bumptech.glide.load.c_2 format) {
        return this;
    }

    /** A copy. */
    public d a() {
        try {
            return (d) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> d a(com.bumptech.glide.load.d<T> option, T value) {
        return this;
    }

    public d b(Class<?> resourceClass) {
        return this;
    }

    public d a(DownsampleStrategy strategy) {
        return this;
    }

    /** Fit center. */
    public d e() {
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    /** Center crop. */
    public d f() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    /** Circle crop. */
    public d g() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    public d h() {
        return this;
    }

    public d a(com.bumptech.glide.load.i<Bitmap> transformation) {
        return this;
    }

    public d b(com.bumptech.glide.load.i<Bitmap> transformation) {
        return this;
    }

    public <T> d a(Class<T> resourceClass, com.bumptech.glide.load.i<T> transformation) {
        return this;
    }

    /** Takes the values the other options set. */
    public d a(d other) {
        if (other.errorId != 0) {
            errorId = other.errorId;
        }
        if (other.scaleType != null) {
            scaleType = other.scaleType;
        }
        return this;
    }

    public d i() {
        return this;
    }

    public d j() {
        return this;
    }
}
