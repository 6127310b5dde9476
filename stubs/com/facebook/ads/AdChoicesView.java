// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), an ad
// service not rebuilt here: called members only.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The AdChoices badge of a Facebook ad; draws nothing. */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
    }
}
