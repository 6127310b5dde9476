package com.cmcm.picks.webview;

import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page's load progress in the browser's title progress bar. */
class BrowserChromeClient extends WebChromeClient {
    final PicksBrowser browser;

    BrowserChromeClient(PicksBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        browser.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
    }
}
