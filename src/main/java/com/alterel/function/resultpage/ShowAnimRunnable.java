/*
 * Runnable that starts the given animation set on the layout's top tip layout when it runs.
 */
package com.alterel.function.resultpage;

import android.view.animation.AnimationSet;

class ShowAnimRunnable implements Runnable {
    final PublicResultLayout layout;
    final AnimationSet animSet;

    ShowAnimRunnable(PublicResultLayout layout, AnimationSet animSet) {
        this.layout = layout;
        this.animSet = animSet;
    }

    @Override
    public void run() {
        layout.topTipLayout.startAnimation(animSet);
    }
}
