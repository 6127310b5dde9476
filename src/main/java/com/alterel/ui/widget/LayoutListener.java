package com.alterel.ui.widget;

import android.view.ViewTreeObserver;

/**
 * Once the text view has its size, records it and, unless a size was set already, sizes the text to
 * the view's height (which also rebuilds the shaders for that height); then it removes itself.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ShadowText text;

    LayoutListener(ShadowText text) {
        this.text = text;
    }

    @Override
    public void onGlobalLayout() {
        if (text.getWidth() <= 0 || text.getHeight() <= 0) {
            return;
        }
        text.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        text.viewWidth = text.getWidth();
        text.setHeight(text.getHeight());
        if (text.maxTextSize <= 0) {
            text.setMaxTextSize(text.getHeight());
        }
    }
}
