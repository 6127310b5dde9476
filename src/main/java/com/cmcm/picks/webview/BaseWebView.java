package com.cmcm.picks.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView of the picks browser. */
public class BaseWebView extends WebView {
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
