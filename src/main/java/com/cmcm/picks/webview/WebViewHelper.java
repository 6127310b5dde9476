package com.cmcm.picks.webview;

import android.webkit.WebView;

/** Pauses and resumes a WebView with its activity; a final pause also stops its page. */
class WebViewHelper {
    static void pause(WebView webView, boolean finishing) {
        if (webView == null) {
            return;
        }
        if (finishing) {
            webView.stopLoading();
        }
        webView.onPause();
    }

    static void resume(WebView webView) {
        if (webView != null) {
            webView.onResume();
        }
    }
}
