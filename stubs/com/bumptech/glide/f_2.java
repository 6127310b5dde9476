// Stand-in for the image loader's (obfuscated, not to be had under these names) request builder:
// it loads a local image (file, content or resource uri) into the view, else shows the error drawable;
// nothing is fetched from the network. See README, stubs.
package com.bumptech.glide;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.d;

public class f_2<TranscodeType> implements Cloneable {
    protected final Glide glide;
    protected final h requestManager;
    protected final Class<TranscodeType> transcodeClass;
    /** The request options. */
    protected d b;
    private Object model;

    protected f_2(Glide glide, h requestManager, Class<TranscodeType> transcodeClass) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
        this.b = requestManager.requestOptions;
    }

    /** The request options. */
    public d a() {
        return b;
    }

    public f_2 a(k transitionOptions) {
        return this;
    }

    public f_2 a(d options) {
        b = b.a().a(options);
        return this;
    }

    /** Sets what to load. */
    public f_2 a(Object model) {
        this.model = model;
        return this;
    }

    /** A copy with its own options. */
    public f_2 b() {
        try {
            f_2 copy = (f_2) super.clone();
            copy.b = b.a();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Center crop. */
    public f_2 c() {
        b = b.a().f();
        return this;
    }

    /** The drawable shown when the image can't be loaded. */
    public f_2 a(int errorId) {
        b = b.a().a(errorId);
        return this;
    }

    /** Loads into the view. */
    public void a(ImageView view) {
        d options = b;
        if (options.scaleType != null) {
            view.setScaleType(options.scaleType);
        }
        Uri uri = null;
        if (model instanceof Uri) {
            uri = (Uri) model;
        } else if (model instanceof String) {
            uri = Uri.parse((String) model);
        }
        String scheme = uri == null ? null : uri.getScheme();
        if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
            view.setImageURI(uri);
            if (view.getDrawable() != null) {
                return;
            }
        } else if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        if (options.errorId != 0) {
            view.setImageResource(options.errorId);
        }
    }
}
