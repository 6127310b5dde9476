package com.calvimex.common.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calvimex.api.AdEventListener;
import com.calvimex.common.entity.AppAd;

/**
 * Handles the clicks on the ads of one placement: opens the ad's click address (a market
 * address goes to the store) and tells the listener. While disabled, or after release, clicks do
 * nothing.
 */
public class AdManager {
    private Context context;
    private AdEventListener listener;
    private boolean enabled = true;

    public AdManager(Context context, String placementId) {
        this.context = context;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void handleClick(AppAd ad) {
        if (!enabled || context == null || ad == null || TextUtils.isEmpty(ad.getClickUrl())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            return;
        }
        if (listener != null) {
            listener.onAdClick(ad);
        }
    }

    /** Drops a click that is under way; the click opens at once, so none is left to drop. */
    public void cancel() {
    }

    public void release() {
        listener = null;
        context = null;
    }
}
