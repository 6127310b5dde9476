/*
 * Shared base for presenters that keeps the context and attached view, folds lifecycle calls into
 * one visibility flag, and owns a main-looper handler that calls back into handleMessage.
 * Visibility is attached && resumed, recomputed on attachView, onResume and onPause, and
 * onVisibilityChanged fires only when the value flips. E.g. attachView moves it from false to true
 * and fires true; onPause then fires false; onResume fires true again. onDestroy clears all
 * pending messages.
 */
package com.alterel.vpn.mvp;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

/**
 * Base Presenter, means the shared methods for presenters.
 */
public abstract class BasePresenter<V extends MvpView> implements MessageCallback, Presenter<V> {

    private V view;
    protected boolean visible = false;
    private boolean attached = false;
    /**
     * Starts true; visibility still stays false until attached is set, which attachView does.
     */
    private boolean resumed = true;
    private Context context;
    private MessageHandler handler;

    public BasePresenter(Context context) {
        this.context = context;
        // The handler holds this presenter weakly, so queued messages stop being delivered once
        // the presenter is collected.
        this.handler = new MessageHandler(this);
    }

    @Override
    public void attachView(V view) {
        this.view = view;
        attached = true;
        updateVisibility();
    }

    @Override
    public void onCreate(Bundle originBundle, Bundle extras) {

    }

    @Override
    public void onResume() {
        resumed = true;
        updateVisibility();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
        resumed = false;
        updateVisibility();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Remove all messages
        handler.removeCallbacksAndMessages(null);
    }

    public Context getContext() {
        return context;
    }

    public V getView() {
        return view;
    }

    private void updateVisibility() {
        boolean oldValue = visible;
        visible = attached && resumed;
        if (oldValue != visible) {
            onVisibilityChanged(visible);
        }
    }

    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void handleMessage(Message msg) {

    }
}
