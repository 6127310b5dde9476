package com.alterel.function.compress.ui.widget;

import android.view.View;

/**
 * The play/pause control toggles playback.
 */
class ControlClickListener implements View.OnClickListener {
    final VideoPlayerView player;

    ControlClickListener(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        this.player.togglePlayback();
    }
}
