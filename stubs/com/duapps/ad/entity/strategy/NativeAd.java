// Stand-in for the DU Ad Platform SDK (com.duapps.ad), an ad network not served here: called
// members only. It hands no ad unless a test's own call sets one.
package com.duapps.ad.entity.strategy;

import android.view.View;

import com.duapps.ad.DuAdDataCallBack;

/**
 * One DU ad; its texts and image addresses are null unless the ad a test hands in gives them. A
 * click on the registered view tells the callback.
 */
public class NativeAd {
    private DuAdDataCallBack callBack;

    public String getAdTitle() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCoverImageUrl() {
        return null;
    }

    public String getAdIconUrl() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public float getAdStarRating() {
        return 0;
    }

    public void setMobulaAdListener(DuAdDataCallBack callBack) {
        this.callBack = callBack;
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onAdClick();
                }
            }
        });
    }
}
