package com.alterel.bitmapcache;

/**
 * A decode job for BitmapLoader: a file (type 0, path) or bytes (type 1, data), optionally
 * sampled down to width x height.
 */
class LoadRequest {
    int requestId = -1;
    String key;
    ImageFetcher.ImageCallback callback;
    int type = -1;
    String path;
    byte[] data;
    int delayMs;
    int width;
    int height;
}
