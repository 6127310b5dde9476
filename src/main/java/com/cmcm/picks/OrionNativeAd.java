package com.cmcm.picks;

import android.view.View;

import com.cmcm.picks.click.ClickHandler;
import com.cmcm.picks.internal.loader.Ad;

/**
 * A native ad of the picks ad server: a click on its registered view opens the ad's click
 * address and tells the listener.
 */
public class OrionNativeAd {
    public interface AdListener {
        void onAdClick();
    }

    private final Ad ad;
    private AdListener listener;

    public OrionNativeAd(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void registerView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickHandler.handleClick(v.getContext().getApplicationContext(), ad.getPosid(), ad,
                        "", null, "click");
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }
}
