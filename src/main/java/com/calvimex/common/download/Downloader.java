package com.calvimex.common.download;

import android.content.Context;

import com.calvimex.common.ads.AdManager;

/**
 * The click handler of a wall row: AdManager under the row's names.
 */
public class Downloader extends AdManager {

    public Downloader(Context context, String placementId) {
        super(context, placementId);
    }

    public void setClickable(boolean clickable) {
        setEnabled(clickable);
    }

    public void cancelClick() {
        cancel();
    }
}
