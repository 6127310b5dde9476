package com.alterel.ncmanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The video page's web view; it keeps the chrome client that shows a page view in fullscreen, so
 * the view can be closed.
 */
public class WebViewEx extends WebView {
    /** The chrome client showing a fullscreen view, if any. */
    public WebChromeClient customViewCallback;

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ties a chrome client to this view. */
    public class ChromeBridge {
        final WebViewEx webView = WebViewEx.this;
    }
}
