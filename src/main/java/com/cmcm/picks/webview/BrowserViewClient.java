package com.cmcm.picks.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web pages in the browser, hands market and other app addresses to their apps, and keeps
 * the back and forward buttons enabled as the history allows.
 */
class BrowserViewClient extends WebViewClient {
    final PicksBrowser browser;

    BrowserViewClient(PicksBrowser browser) {
        this.browser = browser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            browser.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            browser.finish();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        browser.getBackButton().setEnabled(view.canGoBack());
        browser.getForwardButton().setEnabled(view.canGoForward());
    }
}
