package com.cmcm.picks.internal.splash;

import android.view.View;

/** Result and events of a picks splash load. */
public interface SplashAdCallback {
    void onLoaded(View ad);

    void onFailed(String errMsg);

    void onClicked();

    void onShowFinished();
}
