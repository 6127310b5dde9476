package com.alterel.function.compress.ui.widget;

import android.media.MediaPlayer;

/**
 * At the end of the video the player shows its control again, ready to play from the start.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayerView player;

    CompletionListener(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.player.pause();
        this.player.seekTo(0);
    }
}
