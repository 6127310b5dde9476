/*
 * Plays one video whose path arrives in the launch intent, which the static start helper builds.
 * onCreate reads the extras and finishes at once when the from-where key is missing or the path is
 * empty; otherwise it inflates the layout and wires the play button. onStart posts message 1 to
 * the handler after 500 ms. startPlayback hands the path to the VideoPlayerView and plays it, and
 * the started flag limits that to one run. onPause records the position, onResume seeks back to
 * it, and onDestroy stops the player and drops pending handler messages.
 */
package com.alterel.function.compress.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.function.compress.ui.widget.VideoPlayerView;
import com.alterel.util.ActivityUtil;
import com.cmcm.lite.R;

/**
 * 播放器
 */
public class MediaPlayerActivity extends GATrackedBaseActivity {

    /** from key word */
    private static final String FROM_WHERE_KEY = "from_where";

    private static final String VIDEO_PATH_KEY = "video_path";

    private static final String COMPRESS_VIDEO_KEY = "is_compressed_video";

    /** private field */
    private int fromWhere = 0;

    private VideoPlayerView videoPlayer;

    private ImageView playButton;

    private String videoPath;

    private boolean isCompressed = false;

    /**
     * Created with the activity itself, so it exists before onStart posts to it.
     */
    private PlaybackHandler handler = new PlaybackHandler(this);

    /**
     * Returns false without launching when context is null or the path is empty; otherwise returns
     * what ActivityUtil.startActivitySafely reports.
     */
    public static boolean start(Context context, int from, String videoPath, boolean isCompress) {
        if (context == null || TextUtils.isEmpty(videoPath)) {
            return false;
        }
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        // A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to launch from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(FROM_WHERE_KEY, from);
        intent.putExtra(VIDEO_PATH_KEY, videoPath);
        intent.putExtra(COMPRESS_VIDEO_KEY, isCompress);
        return ActivityUtil.startActivitySafely(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(2131296265);

        boolean started = readIntentExtras();
        if (!started) {
            finish();
        } else {
            setContentView(R.layout.compress_media_player_activity);
            initViews();
        }
    }

    /**
     * Success needs the from-where key and a non-empty path. The int default of 1 is never used
     * because hasExtra is checked first, and the compressed flag is read only on success.
     */
    private boolean readIntentExtras() {
        Intent data = getIntent();
        boolean started = false;
        if (data != null && data.hasExtra(FROM_WHERE_KEY)) {
            started = true;
            fromWhere = data.getIntExtra(FROM_WHERE_KEY, 1);
            videoPath = data.getStringExtra(VIDEO_PATH_KEY);
            if (TextUtils.isEmpty(videoPath)) {
                started = false;
            } else {
                isCompressed = data.getBooleanExtra(COMPRESS_VIDEO_KEY, false);
            }
        }
        return started;
    }

    private void initViews() {
        videoPlayer = (VideoPlayerView)findViewById(R.id.compress_video_player);
        playButton = (ImageView)findViewById(R.id.compress_play_button);
        playButton.setOnClickListener(new PlayButtonListener(this));
    }

    /**
     * Set only by startPlayback and never cleared in this class, so after the first playback
     * onStart posts nothing and onPause and onResume take over.
     */
    private boolean started = false;

    @Override
    protected void onStart() {
        super.onStart();
        if (!started) {
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    private int savedPosition = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Zero means no position was saved yet, so a first resume does not seek; positions are in
        // milliseconds, as VideoView reports them.
        if (started && savedPosition > 0 && videoPlayer != null) {
            videoPlayer.seekTo(savedPosition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (started && videoPlayer != null) {
            videoPlayer.pause();
            savedPosition = videoPlayer.getPosition();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.stop();
        }

        if (handler != null) {
            // A null token clears every pending message and callback, so the delayed start cannot
            // arrive after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    final void startPlayback() {
        if (!started) {
            started = true;
            videoPlayer.setPlaySource(videoPath);
            videoPlayer.play();
        }
    }
}
