/*
 * Plays a VAST video ad on a SurfaceTexture through a VideoPlayer and reports what happens to a
 * VastAdSession tracker and to the SDK event reporter. loadVideo prepares the cached media file
 * and sets listeners that send start, error and completion tracking. pauseVideo, replay,
 * openFullScreen and completeVideo move playState between paused (2), stopped or failed (5) and
 * prepared (6). Clicks on the install, ad, volume and watch-again views all arrive through
 * onClick. View changes are posted with ThreadHelper.runOnUiThread, and position is volatile so a
 * write from a player callback is seen by reads on other threads.
 */
package com.cmcm.picks.internal.vastvideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;

import com.cmcm.adsdk.AdError;
import com.cmcm.adsdk.AdSdk;
import com.cmcm.adsdk.Const;
import com.cmcm.adsdk.EventReporter;
import com.cmcm.adsdk.R;
import com.cmcm.picks.internal.loader.Ad;
import com.cmcm.picks.internal.vastvideo.VastAdSession.TrackingEvent;
import com.cmcm.picks.internal.vastvideo.cache.VideoCache;
import com.cmcm.utils.ThreadHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VastView extends AspectRatioRelativeLayout implements View.OnClickListener {

    /**
     * SurfaceTexture state, check if surface has been initialized.
     */
    private boolean ready;

    /**
     * Video play state flags.
     */
    private boolean playing;

    /**
     * Whether the video has been muted.
     */
    boolean muted;

    /**
     * Whether the video has been played again from start.
     */
    boolean replayed;

    /**
     * Whether the video has been watched completely.
     */
    boolean completed;
    
    /**
     * VastView rely on anchor view's visibility.
     */
    private boolean requireVisible;

    /**
     * Open ad content view on clicking.
     */
    private boolean clickThrough;


    /**
     * Player shared by loading, pausing, volume and full-screen code; several of these paths call
     * it without a null check, so it must be set before they run.
     */
    VideoPlayer player;
    /**
     * Player state code: 2 paused, 5 stopped or failed, 6 prepared.
     */
    public int playState;

    AdConfig config;
    VastAdSession tracker;
    VastModel model;

    Context context;
    Handler handler;
    
    private View anchor;
    private SurfaceTexture surface;
    /**
     * Last known playback position in milliseconds; pauseVideo and the completion listener write
     * it, and tracking calls read it.
     */
    volatile int position;
    int duration;
    /**
     * Weak reference, so the thumbnail bitmap can be garbage collected; getThumbnail rebuilds it
     * when the reference is empty.
     */
    private WeakReference<Bitmap> cachedBitmap;

    protected VastView() {
        super(null);
    }

    /**
     * Hide the outer area link button.
     */

    public void setBtnHide() {
        // The visibility change is posted to the UI thread because Android views may only be
        // changed from the main thread.
        if (config != null && config.linkButton != null) {
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    config.linkButton.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Load the video with the given model.
     * 
     * @param pos position to start from
     */
    @TargetApi(14)
    private void loadVideo(final int pos) {
        // Nothing can be loaded or tracked without both the session and its model.
        if (tracker == null || model == null) {
            return;
        }
        // An invalid session ends the video right away.
        if (tracker.isInvalid()) {
            // false is passed as the manual flag here; the completion listener passes true.
            completeVideo(false);
            return;
        }
        // Set before the visibility and surface checks, so the flag records the wish to play even
        // when loading is put off below.
        playing = true;
        // Cancel if the anchor view is invisible or SurfaceTexture is not
        // ready.
        if (requireVisible && !isAnchorShown()
                || !ready || this.surface == null) {
            return;
        }
        try {
            if (config == null) {
                return;
            }
            // States 1 and 6 mean a load is already under way or done, so a second call does not
            // reset the player.
            if (playState == 1 || playState == 6) {
                return;
            }
            // Reset first so the player can take a new data source, whatever state it was in
            // before.
            player.reset();
            player.setSurfaceTexture(this.surface);
            // Plays the locally cached copy of the model's media URL.
            player.setDataSource(VideoCache.getCachedPath(model.getMediaUrl(context)));
            player.prepare();
            // Marked prepared right after prepare() returns, so a repeated loadVideo call stops at
            // the state check above.
            playState = 6;
            player.setWakeMode(context, PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Duration is only known once the media is prepared; the progress and tracking
                    // calls divide or report with it.
                    duration = player.getDuration();
                    player.seekTo(pos);
                    player.start();
                    if (config.volumeButton != null) {
                        config.volumeButton.setVolumeOn(!muted);
                    }
                    // A replay sends only REPLAY and returns, so impression, start, loaded and
                    // SHOW_SUC are reported once, on the first play.
                    if (replayed) {
                        tracker.track(TrackingEvent.REPLAY, duration, position);
                        return;
                    }
                    tracker.track(TrackingEvent.IMPRESSION, duration, pos);
                    tracker.track(TrackingEvent.START, duration, pos);
                    tracker.track(TrackingEvent.LOADED, duration, pos);
                    reportEvent(Const.Event.SHOW_SUC, 0, null);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // State 5 lets a later loadVideo call pass the state check and try again.
                    playState = 5;
                    VastAdSession.reportFailure(model);
                    reportEvent(Const.Event.SHOW_FAIL, 0, AdError.MEDIA_PLAYER_ERROR);
                    // Returning true marks the error as handled by this listener.
                    return true;
                }
            });
            // Cleared before playback so a completion from an earlier run does not count for this
            // one.
            completed = false;
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    completed = true;
                    // The final position is saved before it is reset to 0, so the session keeps
                    // where playback ended.
                    tracker.savePosition(position);
                    position = 0;
                    completeVideo(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while setting up the player is reported as a show failure and leaves
            // playState at 5.
            reportEvent(Const.Event.SHOW_FAIL, 0,
                    AdError.EXCEPTION_ERROR.withException(e));
            VastAdSession.reportFailure(this.model);
            playState = 5;
        }
    }

    private boolean isAnchorShown() {
        return anchor != null ? anchor.isShown() : false;
    }

    private void pauseVideo(boolean aborted) {
        playing = false;
        // Already paused or stopped: only the playing flag changes.
        if (playState == 2 || playState == 5) {
            return;
        }
        if (player != null) {
            player.pause();
            // The current position is read after pausing, so the saved value matches where the
            // video stopped.
            position = player.getCurrentPosition();
        }
        tracker.savePosition(position);
        // A PAUSE event is sent only for aborted pauses of an unfinished session; openFullScreen
        // passes false to avoid it.
        if (!tracker.isFinished() && aborted) {
            tracker.track(TrackingEvent.PAUSE, duration, position);
        }
        playState = 2;
    }

    /**
     * Trigger progress tracking.
     */
    private void trackProgress(int curPos) {
        // For example curPos 15000 and duration 40000 give 0.375, which falls in the first band
        // and sends FIRSTQUARTILE.
        float ratio = progressRatio(curPos, duration);
        // 25%, 50%, 75%.
        if (ratio >= 0.25f && ratio < 0.5f) {
            tracker.track(TrackingEvent.FIRSTQUARTILE, duration, curPos);
        } else if (ratio >= 0.5f && ratio < 0.75f) {
            tracker.track(TrackingEvent.MIDPOINT, duration, curPos);
        } else if (ratio >= 0.75f && ratio <= 1.0f) {
            tracker.track(TrackingEvent.THIRDQUARTILE, duration, curPos);
        }
    }

    private float progressRatio(int curPos, int duration) {
        // Both divisions by 1000 cancel out, so the result is curPos / duration as a float.
        return curPos * 1.0f / 1000 / (duration * 1.0f / 1000);
    }

    @Override
    public boolean performClick() {
        handleClick();
        return super.performClick();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The install and learn-more buttons always count as ad clicks.
        if (id == R.id.vast_install || id == R.id.learn_more_full) {
            handleClick();
        } else if (id == R.id.vast_ad) {
            // A tap on the video opens the ad when clickThrough is set and otherwise opens the
            // full-screen player.
            if (clickThrough) {
                handleClick();
            } else {
                openFullScreen();
            }
        } else if (id == R.id.vast_img_volume) {
            if (this.player.isPlaying()) {
                // The toggle is reported to trackers only when the device volume is not zero.
                boolean report = (VideoUtils.getCurrentVolume(context) != 0);
                // Toggles sound: a muted session gets the current device volume back, otherwise
                // the level becomes 0.
                float level = tracker.isMuted() ? VideoUtils
                        .getCurrentVolume(context) : 0;
                this.setVolumeLevel(level, report);
            }
        } else if (id == R.id.vast_watch_again) {
            // The session is flagged for replay before replay() restarts playback.
            tracker.setReplay(true);
            replay();
        }
    }

    private void handleClick() {
        // The SDK click event is reported even when there is no tracker.
        reportEvent(Const.Event.CLICKED, 0, null);
        if (tracker == null) {
            return;
        }
        tracker.onAdClick(context);
        tracker.track(TrackingEvent.CLICK_TRACKING, duration, position);
    }

    private void completeVideo(boolean manual) {

        // Marks the session complete with the current duration and records whether the end came
        // from real playback.
        tracker.updateCompletion(true, duration, manual);
        if (player != null) {
            player.stop();
        }
        playState = 5;
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                config.onVideoEnd();
            }
        });
    }

    final Bitmap getThumbnail() {
        if (model == null) {
            return null;
        }

        Bitmap thumbnail = null;
        final String thumbnailUrl = VideoCache.getCachedPath(model.getMediaUrl(context));
        // Builds the thumbnail from the cached video file on first use, or again once the weak
        // reference has been cleared.
        if (cachedBitmap == null) {
            thumbnail = VideoUtils.getVideoThumbnail(thumbnailUrl);
            cachedBitmap = new WeakReference<Bitmap>(thumbnail);
        } else {
            thumbnail = cachedBitmap.get();
            if (thumbnail == null) {
                thumbnail = VideoUtils.getVideoThumbnail(thumbnailUrl);
                cachedBitmap = new WeakReference<Bitmap>(thumbnail);
            }
        }
        return thumbnail;
    }

    /**
     * Replay the video.
     */
    private void replay() {
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                config.setEndViewVisibility(View.GONE);
                config.onReplay();
            }
            
        });
        // Setting replayed makes the prepared listener send REPLAY instead of the first-play
        // events.
        replayed = true;
        tracker.updateCompletion(false, duration, true);
        position = 0;
        // After completion playState is 5, so loadVideo passes its state check and starts again
        // from 0.
        loadVideo(0);
    }

    /**
     * Start the full screen player.
     */
    private void openFullScreen() {
        // The position is saved before pausing so the full-screen player can continue from the
        // same point.
        tracker.savePosition(player.getCurrentPosition());
        pauseVideo(false);
        if (context != null) {
            Intent intent = new Intent(context, FullScreenVideoActivity.class);
            // NEW_TASK is needed because context may not be an Activity, and Android requires this
            // flag to start an activity from such a context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The session is handed to the activity through a static setter before it starts.
            FullScreenVideoActivity.setAdSession(tracker);
            context.startActivity(intent);
        }
        tracker.track(TrackingEvent.FULL_SCREEN, duration, position);
    }

    /**
     * Set the level of volume.
     * 
     * @param level
     *            the level of volume
     * @param report
     *            whether to notify the video trackers
     */
    private void setVolumeLevel(float level, boolean report) {
        // muted is decided from the raw level, before it is scaled below.
        this.muted = (level == 0);
        tracker.setMuted(this.muted);
        if (config != null && config.volumeButton != null) {
            ThreadHelper.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    config.volumeButton
                            .setVolumeOn(!tracker.isMuted());
                }

            });
        }
        // The MUTE or UNMUTE event follows the new muted state.
        if (report) {
            tracker.track(muted ? TrackingEvent.MUTE
                    : TrackingEvent.UNMUTE, duration, position);
        }
        // Turns a device volume step into the 0 to 1 range the player takes; for example 6 out of
        // a maximum of 15 gives 0.4.
        level /= VideoUtils.getMaxVolume(context);
        player.setVolume(level, level);
    }

    final void reportEvent(Const.Event event, long arg, AdError error) {

        EventReporter reporter = AdSdk.getEventReporter();
        if (reporter == null) {
            return;
        }
        // posid stays empty and the extra map stays null when the tracker has no model.
        String posid = "";
        Map<String, String> map = null;
        if (tracker != null && tracker.getModel() != null) {
            map = new HashMap<String, String>();
            // The cache flags come from the tracker's model, while the ad and its posid below come
            // from this view's model field.
            map.put("xml_cached", ""
                    + tracker.getModel().isXmlCached());
            map.put("video_cached", ""
                    + tracker.getModel().isVideoCached());
            map.put("from_vast_view", "1");

            Ad ad = this.model.getAd();
            if (ad != null) {
                posid = ad.getPosid();
            }
        }
        // Nothing is reported when AdSdk has no event reporter.
        reporter.report(event, posid, "vav", arg, error, map);
    }
}
