package com.alterel.function.compress.ui.widget;

import android.media.MediaPlayer;

/**
 * A video that can't be played stops the player; the error is handled here, so no system dialog
 * shows.
 */
class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayerView player;

    ErrorListener(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.player.stop();
        return true;
    }
}
