package com.cmcm.picks.internal.vastvideo;

import android.view.View;

/**
 * The views around a playing video ad: the outer link button, the volume switch and the view
 * shown when the video ends.
 */
class AdConfig {
    /** A button that shows whether the sound is on. */
    interface VolumeButton {
        void setVolumeOn(boolean on);
    }

    View linkButton;
    VolumeButton volumeButton;
    View endView;

    void onVideoEnd() {
        setEndViewVisibility(View.VISIBLE);
    }

    void onReplay() {
        if (linkButton != null) {
            linkButton.setVisibility(View.VISIBLE);
        }
    }

    void setEndViewVisibility(int visibility) {
        if (endView != null) {
            endView.setVisibility(visibility);
        }
    }
}
