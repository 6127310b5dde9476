package com.cmcm.picks.internal.vastvideo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import com.cmcm.picks.internal.vastvideo.cache.VideoCache;

/**
 * Plays a video ad full screen from where the inline player stopped; the session comes from a
 * static field set before launch, and without one the screen closes.
 */
public class FullScreenVideoActivity extends Activity implements MediaPlayer.OnCompletionListener {
    static VastAdSession session;

    public static void setAdSession(VastAdSession adSession) {
        session = adSession;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (session == null || session.getModel() == null) {
            finish();
            return;
        }
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setOnCompletionListener(this);
        videoView.setVideoPath(VideoCache.getCachedPath(session.getModel().getMediaUrl(this)));
        videoView.seekTo(startPosition());
        videoView.start();
    }

    /** Where the video starts: where the inline player stopped. */
    int startPosition() {
        return session.getSavedPosition();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        session.savePosition(0);
        session.updateCompletion(true, mp.getDuration(), false);
        finish();
    }
}
