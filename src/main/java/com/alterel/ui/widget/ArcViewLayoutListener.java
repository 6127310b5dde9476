/*
 * Runs layoutArc once the arc view has a nonzero height, then unregisters itself so later layout
 * passes skip it.
 */
package com.alterel.ui.widget;

import android.view.ViewTreeObserver;

class ArcViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PercentArcView view;

    ArcViewLayoutListener(PercentArcView percentArcView) {
        view = percentArcView;
    }

    @Override
    public void onGlobalLayout() {
        // A zero height means the view is not laid out yet; the listener stays registered for the
        // next pass.
        if (view.getHeight() == 0)
            return;
        view.layoutArc();
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
