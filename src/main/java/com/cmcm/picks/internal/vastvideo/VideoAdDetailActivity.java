/*
 * Shows a full-screen, portrait detail page for a finished video ad, with a cover image taken from
 * the cached video, the ad title and a formatted count. The session comes in through the static
 * setAdData, which must be called before the activity starts; with no session the activity closes
 * at once. Taps can replay the video in IncentiveVideoPlayActivity, close the page, open a fixed
 * detail URI, or report an ad click to the session.
 */
package com.cmcm.picks.internal.vastvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.adsdk.Const;
import com.cmcm.adsdk.R;
import com.cmcm.picks.internal.loader.Ad;
import com.cmcm.picks.internal.vastvideo.VastAdSession.TrackingEvent;
import com.cmcm.picks.internal.vastvideo.cache.VideoCache;

import java.text.NumberFormat;
import java.util.Random;

public class VideoAdDetailActivity extends Activity implements View.OnClickListener {

    private TextView titleView;
    private ImageView coverView;
    private TextView downloadCountView;
    private ImageView replayButton;
    private ImageView closeButton;
    private View adDetailLayout;
    private View adBodyLayout;
    private View rootLayout;

    /**
     * While false, taps on the root layout are not counted as ad clicks.
     */
    private static boolean rootClickEnabled = false;
    
    /**
     * Static, so the caller can hand over the session before the activity exists; it stays set
     * until replaced.
     */
    private static VastAdSession adData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cm_activity_vast_detail_view);

        // Without a session there is nothing to show, so the page closes before any view is bound.
        if (adData == null) {
            finish();
        } else {
            bindViews();
            populateContent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The orientation is reset to portrait each time the activity resumes.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * Set ad data for page.
     * 
     * @param data
     */
    public static void setAdData(VastAdSession data) {
        adData = data;
    }

    /**
     * Bind views with view-id.
     */
    private void bindViews() {
        replayButton = (ImageView) findViewById(R.id.iv_replay);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        coverView = (ImageView) findViewById(R.id.iv_cover_image);
        downloadCountView = (TextView) findViewById(R.id.tv_download_num);
        adDetailLayout = findViewById(R.id.ll_ad_detail);
        adBodyLayout = findViewById(R.id.ll_ad_body);
        rootLayout = findViewById(R.id.root_view);

        replayButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        adDetailLayout.setOnClickListener(this);
        adBodyLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }


    /**
     * Fill image and texts.
     */
    private void populateContent() {
        if (adData != null && adData.getModel() != null) {
            // The cover is a frame from the locally cached video file, and it is left unset when
            // no bitmap can be made.
            Bitmap cacheImg = VideoUtils.getVideoThumbnail(VideoCache.getCachedPath(adData
                    .getModel().getMediaUrl(this)));
            if (cacheImg != null) {
                coverView.setImageBitmap(cacheImg);
            }
            Ad ad = adData.getModel().getAd();
            if (ad != null) {
                titleView.setText(ad.getTitle());
            }
        }
        Random r = new Random();
        // Random value from 1,000,000 up to 10,999,998, since nextInt(9999999) returns 0 to
        // 9,999,998.
        int downloadCount = 1000000 + r.nextInt(9999999);
        NumberFormat format = NumberFormat.getInstance();
        // Formats with the default locale's grouping separators.
        String des = format.format(downloadCount);
        downloadCountView.setText(des);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_replay) {
            Intent replayIntent = new Intent(this, IncentiveVideoPlayActivity.class);
            // The replay flag is set on the shared session, which is then passed to the player
            // activity through its static setter.
            adData.setReplay(true);
            IncentiveVideoPlayActivity.setAdSession(adData);
            startActivity(replayIntent);
        } else if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.ll_ad_detail) {
            try {
                // parseUri can throw for a bad URI and startActivity can throw when no activity
                // matches; both are caught and printed.
                Intent intent = Intent.parseUri(Const.AD_DETAIL_URI, 0);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ll_ad_body) {
            reportAdClick();
        } else if (id == R.id.root_view) {
            // The root area only counts as an ad click when rootClickEnabled is true.
            if (rootClickEnabled) {
                reportAdClick();
            }
        }
    }

    private void reportAdClick() {
        adData.onAdClick(this);
        // Zero duration and position are sent because no player runs on this page.
        adData.track(TrackingEvent.CLICK_TRACKING, 0, 0);
    }
}
