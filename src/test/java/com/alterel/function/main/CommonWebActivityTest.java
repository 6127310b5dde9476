package com.alterel.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    @Test
    public void pageLoadsAndAfterThreeFailedRetriesAsksToTryLater() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebActivity.start(caller, "Privacy", "file:///android_asset/privacy.html", false);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.web);
        assertEquals("file:///android_asset/privacy.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Privacy", ((TextView) web.findViewById(R.id.custom_title_txt)).getText().toString());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "file:///android_asset/privacy.html", null);
        assertEquals(View.VISIBLE, web.findViewById(R.id.loading_tip).getVisibility());
        for (int i = 0; i < 3; i++) {
            client.onReceivedError(webView, -2, "offline", "file:///android_asset/privacy.html");
            assertEquals(View.VISIBLE, web.findViewById(R.id.bad_face).getVisibility());
            web.findViewById(R.id.retry).performClick();
        }
        client.onReceivedError(webView, -2, "offline", "file:///android_asset/privacy.html");
        assertEquals(View.GONE, web.findViewById(R.id.retry).getVisibility());
        assertEquals(web.getString(R.string.faq_retry_later),
                ((TextView) web.findViewById(R.id.loading_tip)).getText().toString());
    }

    @Test
    public void noUrlClosesThePage() {
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, new Intent()).setup().get();
        assertTrue(web.isFinishing());
    }
}
