package com.cmcm.picks.internal.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cmcm.adsdk.AdSdk;
import com.cmcm.picks.click.ClickHandler;
import com.cmcm.picks.internal.loader.Ad;
import com.cmcm.picks.internal.loader.PicksAdServer;

import java.util.List;

/**
 * Loads a picks splash ad: asks the ad server for the placement's ads and hands the first as a
 * view that opens the ad on a tap; show() ends the splash after its show time.
 */
public class SplashAdLoader {
    private final SplashAdParams params;
    private final SplashAdCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAdLoader(SplashAdParams params, SplashAdCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void load() {
        List<Ad> ads = PicksAdServer.request(params.posid, params.count);
        if (ads.isEmpty()) {
            callback.onFailed("no fill");
            return;
        }
        final Ad ad = ads.get(0);
        final Context context = AdSdk.getContext();
        TextView view = new TextView(context);
        view.setText(ad.getTitle());
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickHandler.handleClick(context, params.posid, ad, "", null, "splash");
                callback.onClicked();
            }
        });
        callback.onLoaded(view);
    }

    public void show() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onShowFinished();
            }
        }, params.showSeconds * 1000L);
    }
}
