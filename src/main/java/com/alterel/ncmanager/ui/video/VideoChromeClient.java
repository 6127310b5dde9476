package com.alterel.ncmanager.ui.video;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alterel.ncmanager.widget.WebViewEx;
import com.alterel.ncmanager.widget.web.FullscreenChromeClient;

/**
 * Connects FullscreenChromeClient to the video activity by passing the layouts and WebView to the
 * base class. Its empty onProgressChanged override ignores page load progress.
 */
class VideoChromeClient extends FullscreenChromeClient {
    final NCVideoWebViewActivity activity;

    VideoChromeClient(NCVideoWebViewActivity activity1, View nonVideoLayout, ViewGroup videoLayout, View loadingView,
                      WebViewEx webView) {
        super(nonVideoLayout, videoLayout, loadingView, webView);
        this.activity = activity1;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
