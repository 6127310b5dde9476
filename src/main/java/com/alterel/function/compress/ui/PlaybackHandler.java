package com.alterel.function.compress.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 starts the video.
 */
class PlaybackHandler extends Handler {
    final MediaPlayerActivity activity;

    PlaybackHandler(MediaPlayerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.activity.startPlayback();
        }
    }
}
