package com.alterel.vpn.mvp;

import android.os.Bundle;

/**
 * Base presenter methods
 */
public interface Presenter<V extends MvpView> {

    /**
     * originBundle carries the launch intent extras and extras the saved state, in the order
     * VpnActivity passes them.
     */
    void onCreate(Bundle originBundle, Bundle extras);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * Bind a {@link MvpView} to {@link Presenter}
     */
    void attachView(V view);

}
