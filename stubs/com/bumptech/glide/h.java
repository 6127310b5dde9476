// Stand-in for the image loader's (obfuscated, not to be had under these names) request manager.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.d;

public class h {
    /** The loader. */
    protected final Glide a;
    d requestOptions;

    public h(Glide glide, com.bumptech.glide.manager.i lifecycle, com.bumptech.glide.manager.m treeNode) {
        this.a = glide;
        a(new d());
    }

    protected void a(d options) {
        requestOptions = options;
    }

    /** A builder for the given resource type. */
    public f_2 a(Class resourceClass) {
        return new f_2(a, this, resourceClass);
    }

    /** As bitmap. */
    public f_2 g() {
        return a(Bitmap.class);
    }

    /** As drawable. */
    public f_2 h() {
        return a(Drawable.class);
    }

    /** Loads any model as a drawable. */
    public f_2 a(Object model) {
        return h().a(model);
    }

    /** Loads a string (path or uri) as a drawable. */
    public f_2 b(String model) {
        return h().a((Object) model);
    }
}
