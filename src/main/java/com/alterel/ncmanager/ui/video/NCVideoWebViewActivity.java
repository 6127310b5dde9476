package com.alterel.ncmanager.ui.video;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alterel.ncmanager.R;
import com.alterel.ncmanager.ui.base.activity.AbsNCActivity;
import com.alterel.ncmanager.ui.notifycleaner.NotificationStats;
import com.alterel.ncmanager.util.DisplayUtils;
import com.alterel.ncmanager.util.SystemUtils;
import com.alterel.ncmanager.widget.WebViewEx;
import com.alterel.ncmanager.widget.web.FullscreenChromeClient;

/**
 * Plays a video, chosen by a key from the launching intent, in a WebView that loads a bundled HTML
 * player page. Below the page sits a 4:3 area for normal playback and a hidden container for
 * fullscreen. Both are given to VideoChromeClient, whose callback, FullscreenToggleListener,
 * changes window flags and orientation. In-page navigation is blocked. The back key tries the
 * chrome client first, then web history, then closes the activity. WebView pause, resume and
 * destroy follow the activity, and the time from the last resume to stop is reported.
 */
public class NCVideoWebViewActivity extends AbsNCActivity {
    /**
     * Intent extra holding the video key that is placed in the player page's query string.
     */
    private static final String KEY_EXTRA_VIDEO_KEY = "key";
    ViewGroup videoLayout;
    private WebViewEx webView;
    private FullscreenChromeClient fullscreenHelper;
    private String videoKey;
    private NotificationStats statsRecorder;
    /**
     * Wall-clock time of the latest onResume; onStop reports the span since then.
     */
    private long resumeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setStatusBarTransparent(this);
    }

    @Override
    protected void findViews() {
        // A missing extra leaves videoKey null, and String.format then writes the text "null" into
        // the URL.
        this.videoKey = this.getIntent().getStringExtra(KEY_EXTRA_VIDEO_KEY);
        this.statsRecorder = new NotificationStats();
    }

    @Override
    protected void initData() {
        this.webView = (WebViewEx) this.findViewById(R.id.webView);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setAllowFileAccess(false);
        this.webView.getSettings().setAllowContentAccess(false);

        View nonVideoLayout = this.findViewById(R.id.nonVideoLayout);
        int screenWidth = DisplayUtils.getScreenWidth(this);
        // Keeps a 4:3 ratio on the screen width; e.g. a width of 1080 gives 1080 * 3 / 4 = 810
        // pixels of height.
        int height = screenWidth * 3 / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
        params.addRule(13);
        nonVideoLayout.setLayoutParams(params);
        this.videoLayout = (ViewGroup) this.findViewById(R.id.videoLayout);
        this.videoLayout.setVisibility(8);
        // No loading view is passed, so the chrome client gets null for it.
        this.fullscreenHelper = new VideoChromeClient(this, nonVideoLayout, this.videoLayout, (View) null, this.webView);
    }

    @TargetApi(17)
    @Override
    protected void setListeners() {
        // Relies on fullscreenHelper and webView from initData, so setListeners must run after
        // initData.
        this.fullscreenHelper.setFullscreenCallback(new FullscreenToggleListener(this));
        this.webView.setWebChromeClient(this.fullscreenHelper);
        this.webView.setWebViewClient(new NCVideoWebViewActivity.VideoPageClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Lets the player start without a user tap; this setting needs API 17, hence the TargetApi
        // annotation.
        this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // The key becomes the key query parameter of the player page in the app's assets.
        String url = String.format("file:///android_asset/ytplayer/nc_yt_player.html?key=%s", this.videoKey);
        this.webView.loadUrl(url);
    }

    final void resumeVideo() {
        // Calls the page's resumeVideo function by loading a javascript: URL.
        this.webView.loadUrl("javascript:resumeVideo()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView along with the activity halts its timers and media while the
        // activity is in the background.
        this.webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.webView.onResume();
        this.resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.webView.stopLoading();
        // Reports event code 8 with resumeTime, so the span measured runs from the last onResume
        // to this stop.
        statsRecorder.reportElapsedEvent((byte) 8, this.resumeTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destroy the WebView must not be used again.
        this.webView.destroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.nc_activity_video;
    }

    @Override
    public void onBackPressed() {
        // When handleBackPressed returns true the chrome client has taken the press; otherwise web
        // history is tried before the activity closes.
        if (!this.fullscreenHelper.handleBackPressed()) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                super.onBackPressed();
            }
        }

    }

    private class VideoPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the URL was handled, so no navigation from the page
            // ever loads.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
