package com.alterel.function.compress.ui;

import android.view.View;

/**
 * The play button starts the video at once.
 */
class PlayButtonListener implements View.OnClickListener {
    final MediaPlayerActivity activity;

    PlayButtonListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startPlayback();
    }
}
