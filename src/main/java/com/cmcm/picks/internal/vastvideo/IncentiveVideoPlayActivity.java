package com.cmcm.picks.internal.vastvideo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import com.cmcm.picks.internal.vastvideo.VastAdSession.TrackingEvent;
import com.cmcm.picks.internal.vastvideo.cache.VideoCache;

/**
 * Plays a video ad's cached media full screen, from its start; when it ends the ad's detail page
 * opens. The session comes from a static field set before launch; without one the screen closes.
 */
public class IncentiveVideoPlayActivity extends Activity implements MediaPlayer.OnCompletionListener {
    private static VastAdSession session;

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
        videoView.start();
        session.track(session.isReplay() ? TrackingEvent.REPLAY : TrackingEvent.START, 0, 0);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        VideoAdDetailActivity.setAdData(session);
        startActivity(new Intent(this, VideoAdDetailActivity.class));
        finish();
    }
}
