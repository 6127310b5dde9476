/*
 * Stores the view's width and height in viewWidth and viewHeight at the first layout where both
 * are nonzero, then unregisters itself so later layouts leave them alone.
 */
package com.alterel.ui.widget;

import android.view.ViewTreeObserver;

class CommonNumSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CommonNumView view;

    CommonNumSizeListener(CommonNumView _view)
    {
        view = _view;
    }

    @Override
    public void onGlobalLayout() {
        // The product is zero when either side is zero, so one check covers both.
        if (view.getWidth() * view.getHeight() == 0)
            return;
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.removeGlobalOnLayoutListener(this);
        view.viewWidth = view.getWidth();
        view.viewHeight = view.getHeight();
    }
}
