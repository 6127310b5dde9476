package com.calvimex.ad.common.image;

/** ImageCallback under the name the banner row uses. */
public interface ImageLoadListener extends ImageCallback {
}
