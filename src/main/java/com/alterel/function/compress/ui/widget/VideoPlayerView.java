/*
 * Compound view that inflates a VideoView under an overlay control image and tracks playback in
 * playState, which each control method updates before it acts on the VideoView. play and stop hide
 * the overlay and pause shows it. togglePlayback chooses between play and pause from the current
 * state, and the listener objects all receive this view.
 */
package com.alterel.function.compress.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.cmcm.lite.R;

/**
 * 视频播放器
 */
public class VideoPlayerView extends RelativeLayout {
    /** private field */
    private String source = "";

    private VideoView videoView;

    ImageView controlView = null;

    // 0:初始_暂停；1:播放；2:暂停；3:停止
    int playState = 0;

    public VideoPlayerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.compress_video_player_view, this);
        controlView = (ImageView)findViewById(R.id.compress_video_control);
        videoView = (VideoView)findViewById(R.id.compress_video_view);
        // Keeps the screen on while this VideoView is visible.
        videoView.setKeepScreenOn(true);
        controlView.setOnClickListener(new ControlClickListener(this));
        setOnClickListener(new ViewClickListener(this));
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
    }

    /**
     * Every state other than playing starts playback, so a fresh, paused or stopped video plays on
     * the same tap that would pause a running one; unknown values do nothing.
     */
    final void togglePlayback() {
        switch (playState) {
            case 2:
                play();
                break;
            case 1:
                pause();
                break;
            case 0:
                play();
                break;
            case 3:
                play();
                break;
            default:
                break;
        }
    }

    /**
     * Ignored while playing. A paused video is stopped first, and the state returns to 0 so the
     * next toggle plays the new source.
     */
    public void setPlaySource(String source) {
        if (playState == 1) {
            return;
        }
        if (playState == 2) {
            stop();
        }
        this.source = source;
        videoView.setVideoPath(this.source);
        playState = 0;
    }

    public void play() {
        controlView.setVisibility(INVISIBLE);
        playState = 1;
        videoView.start();
    }

    public void pause() {
        playState = 2;
        // The state becomes paused even when the VideoView reports it cannot pause, and the
        // overlay is shown either way.
        if (videoView.canPause()) {
            videoView.pause();
        }
        controlView.setVisibility(VISIBLE);
    }

    public void stop() {
        controlView.setVisibility(INVISIBLE);
        playState = 3;
        videoView.stopPlayback();
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    public int getPosition() {
        return videoView.getCurrentPosition();
    }
}
