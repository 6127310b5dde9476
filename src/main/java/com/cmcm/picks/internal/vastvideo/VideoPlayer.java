package com.cmcm.picks.internal.vastvideo;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

/** The video ad's MediaPlayer, drawing on a SurfaceTexture. */
class VideoPlayer extends MediaPlayer {
    void setSurfaceTexture(SurfaceTexture texture) {
        setSurface(new Surface(texture));
    }
}
