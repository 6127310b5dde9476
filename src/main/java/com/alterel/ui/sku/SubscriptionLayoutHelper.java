package com.alterel.ui.sku;

import android.app.Activity;
import android.view.View;

/**
 * Sets the continue-subscription layout as the screen's content.
 */
public class SubscriptionLayoutHelper {
    public void setup(Activity activity, View layout) {
        activity.setContentView(layout);
    }
}
