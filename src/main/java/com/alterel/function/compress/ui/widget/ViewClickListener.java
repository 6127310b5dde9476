package com.alterel.function.compress.ui.widget;

import android.view.View;

/**
 * A tap on the video pauses it while it plays.
 */
class ViewClickListener implements View.OnClickListener {
    final VideoPlayerView player;

    ViewClickListener(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (this.player.playState == 1) {
            this.player.pause();
        }
    }
}
