/*
 * Stand-in for ViewAlphaUtil of an outside animation-compat library (it stands under three package
 * names in the callers: com.anim.view, com.animation.view, com.compat.view; this one serves all).
 * Sets the view properties through android.view.View.
 */
package com.animation.view;

import android.view.View;

public final class ViewAlphaUtil {
    private ViewAlphaUtil() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setRotation(View view, float rotation) {
        view.setRotation(rotation);
    }
}
