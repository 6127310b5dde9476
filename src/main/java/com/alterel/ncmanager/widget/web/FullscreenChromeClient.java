package com.alterel.ncmanager.widget.web;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.alterel.ncmanager.widget.WebViewEx;

/**
 * Shows a page's fullscreen view (a playing video) in the video layout in place of the normal
 * layout, and tells the callback when fullscreen starts and ends.
 */
public class FullscreenChromeClient extends WebChromeClient {
    public interface FullscreenCallback {
        void onFullscreenChanged(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private final WebViewEx webView;
    private View customView;
    private CustomViewCallback viewCallback;
    private FullscreenCallback callback;

    public FullscreenChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebViewEx webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setFullscreenCallback(FullscreenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        customView = view;
        viewCallback = customViewCallback;
        webView.customViewCallback = this;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (callback != null) callback.onFullscreenChanged(true);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) return;
        videoLayout.removeView(customView);
        customView = null;
        nonVideoLayout.setVisibility(View.VISIBLE);
        webView.customViewCallback = null;
        if (viewCallback != null) {
            viewCallback.onCustomViewHidden();
            viewCallback = null;
        }
        if (callback != null) callback.onFullscreenChanged(false);
    }

    /** Leaves fullscreen on back; returns whether it did. */
    public boolean handleBackPressed() {
        if (customView == null) return false;
        onHideCustomView();
        return true;
    }
}
