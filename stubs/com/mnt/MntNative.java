// Stand-in for the Batmobi ad SDK (com.mnt), an ad network not served here: called members
// only. It hands no ad unless a test's own call sets one.
package com.mnt;

import android.view.View;

import java.util.List;

/** The ads of one load; a click on a registered view tells the request's listener. */
public class MntNative {
    private final List<Ad> ads;
    IAdListener listener;

    public MntNative(List<Ad> ads) {
        this.ads = ads;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void registerView(View view, Ad ad) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }
}
