/*
 * Hosts a pager of native ad pages and keeps video playback in step with the page the user lands
 * on. The views map ties each page position to its page view, and adInfos holds the ad data for
 * each position; onPageSelected reads both. When a page is selected, its video is started or
 * resumed and the video of the page selected before it is paused. In each page the media view is
 * found by an id equal to that page's position.
 */
package nativesdk.ad.nt.mediation.adapter.apx;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nativesdk.ad.common.common.log.Logger;
import nativesdk.ad.common.database.AdInfo;

public class ApxNativeAdScrollView extends FrameLayout implements ViewPager.OnPageChangeListener {

    private List<AdInfo> adInfos;
    /**
     * Page views keyed by page position; indexOfView only scans keys 0 to size-1, so positions are
     * expected to run from 0 with no gaps.
     */
    private Map<Integer, View> views = new HashMap<>();
    private ViewPager viewPager;
    private Context context;
    /**
     * The last two selected pages, carried across onPageSelected calls so the old page can be
     * paused after the new one starts.
     */
    private View previousView, currentView;

    public ApxNativeAdScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public ApxNativeAdScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ApxNativeAdScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        Logger.log("scrollview: onVisibilityChanged: " + visibility + ", cur pos: "
                + (viewPager != null ? String.valueOf(viewPager.getCurrentItem()) : "none"));

        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        Logger.log("ApxNativeAdScrollView: ", "onPageSelected: " + i);

        // The shift must come before the lookup, or the page being left would be lost and never
        // paused.
        previousView = currentView;
        currentView = views.get(i);

        // Playback is only touched when the ad at this position has a non-empty videoUrl and a
        // view is registered for it; adInfos must hold an entry at index i.
        if (!TextUtils.isEmpty(adInfos.get(i).videoUrl) && currentView != null) {
            // the media view is looked up with the page position as its id
            ApxMediaView mediaView = (ApxMediaView) currentView.findViewById(i);
            if (mediaView != null) {
                mediaView.setAutoResume(true);
                // A saved position of -1 starts playback from the beginning; any other value
                // resumes from the stored spot.
                if (mediaView.getSavedPosition() == -1) {
                    mediaView.play();
                } else {
                    mediaView.resume();
                }
            }
        }

        // Runs even when the new page has no video, so leaving a video page always pauses it.
        if (previousView != null) {
            final ApxMediaView preMediaView = (ApxMediaView) previousView.findViewById(indexOfView(previousView));
            if (preMediaView != null) {
                preMediaView.setAutoResume(false);
                preMediaView.pause();
            }
        }
    }

    /**
     * Reverse lookup by identity: with pages at keys 0, 1 and 2 and previousView at key 1, it
     * returns 1. It returns -1 when no entry matches.
     */
    private int indexOfView(View previousView) {
        int i;
        for (i = 0; i < views.size(); i++) {
            if (previousView == views.get(i)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        Logger.log("onPageScrollStateChanged: state: " + i + ", cur item: " + viewPager.getCurrentItem());
    }
}
