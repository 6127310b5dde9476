package com.cmcm.picks.internal.vastvideo;

import android.content.Context;

import com.cmcm.picks.click.ClickHandler;

/**
 * One viewing of a video ad: whether it is a replay, its playback events and the click that opens
 * the ad.
 */
public class VastAdSession {

    public enum TrackingEvent {
        IMPRESSION, START, LOADED, FIRSTQUARTILE, MIDPOINT, THIRDQUARTILE, PAUSE, MUTE, UNMUTE,
        FULL_SCREEN, REPLAY, CLICK_TRACKING
    }

    private final VastModel model;
    private boolean replay;
    private boolean muted;
    private boolean finished;
    private int savedPosition;

    public VastAdSession(VastModel model) {
        this.model = model;
    }

    public VastModel getModel() {
        return model;
    }

    /** A session without a playable video: no model, or its video failed before. */
    public boolean isInvalid() {
        return model == null || model.hasFailed();
    }

    /** Marks the model's video as failed, so later sessions of it don't play. */
    public static void reportFailure(VastModel model) {
        if (model != null) {
            model.setFailed();
        }
    }

    public void savePosition(int position) {
        savedPosition = position;
    }

    public int getSavedPosition() {
        return savedPosition;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Whether the video has been watched to its end; manual tells a user's action apart. */
    public void updateCompletion(boolean finished, int duration, boolean manual) {
        this.finished = finished;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isReplay() {
        return replay;
    }

    public void setReplay(boolean replay) {
        this.replay = replay;
    }

    /**
     * Tells the ad's trackers of a playback event at a position of the video. The VAST tracking
     * addresses are not part of this model, so there is none to call.
     */
    public void track(TrackingEvent event, int duration, int position) {
    }

    /** Opens the ad's click address. */
    public void onAdClick(Context context) {
        if (model != null && model.getAd() != null) {
            ClickHandler.handleClick(context, model.getAd().getPosid(), model.getAd(), "", null,
                    "vast");
        }
    }
}
