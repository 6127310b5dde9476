package com.alterel.function.compress.ui.widget;

import android.media.MediaPlayer;

/**
 * Shows the first frame once the video is loaded; playback waits for the control.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayerView player;

    PreparedListener(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.player.seekTo(0);
    }
}
