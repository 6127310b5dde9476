package com.alterel.bitmapcache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers the decoder thread's messages to their receivers on the main thread.
 */
final class PathUtils {

    interface FileEntry {
        void handleMessage(Message msg);
    }

    private static final PathUtils INSTANCE = new PathUtils();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    static PathUtils getInstance() {
        return INSTANCE;
    }

    void post(final Message msg, final FileEntry receiver) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                receiver.handleMessage(msg);
            }
        });
    }
}
