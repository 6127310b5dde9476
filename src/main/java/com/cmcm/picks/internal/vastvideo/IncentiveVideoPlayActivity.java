package com.cmcm.picks.internal.vastvideo;

import android.content.Intent;
import android.media.MediaPlayer;

import com.cmcm.picks.internal.vastvideo.VastAdSession.TrackingEvent;

/**
 * Plays a video ad's cached media full screen, from its start; when it ends the ad's detail page
 * opens. The session comes from a static field set before launch; without one the screen closes.
 */
public class IncentiveVideoPlayActivity extends FullScreenVideoActivity {

    /** From the start, tracked as a start or a replay. */
    @Override
    int startPosition() {
        session.track(session.isReplay() ? TrackingEvent.REPLAY : TrackingEvent.START, 0, 0);
        return 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        VideoAdDetailActivity.setAdData(session);
        startActivity(new Intent(this, VideoAdDetailActivity.class));
        finish();
    }
}
