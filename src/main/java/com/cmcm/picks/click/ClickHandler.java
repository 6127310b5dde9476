package com.cmcm.picks.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.picks.internal.loader.Ad;
import com.cmcm.picks.webview.PicksBrowser;

import java.util.Map;

/**
 * Opens a picks ad's click address: a market address goes to the store app, any other in the
 * in-app browser.
 */
public class ClickHandler {

    public static void handleClick(Context context, String posid, Ad ad, String extra,
            Map<String, String> params, String from) {
        if (ad == null || TextUtils.isEmpty(ad.getClickUrl())) {
            return;
        }
        String url = ad.getClickUrl();
        if (url.startsWith("market://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            PicksBrowser.start(context, url);
        }
    }
}
