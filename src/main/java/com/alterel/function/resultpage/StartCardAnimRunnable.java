/*
 * Runnable that starts a prepared animation set on one card, so a card animation can be posted to
 * a queue instead of being started directly.
 */
package com.alterel.function.resultpage;

import android.view.animation.AnimationSet;

class StartCardAnimRunnable implements Runnable {
    final PublicResultLayout layout;
    final ResultPageCommonCard card;
    final AnimationSet animSet;

    StartCardAnimRunnable(PublicResultLayout layout, ResultPageCommonCard card,
                          AnimationSet animSet) {
        this.layout = layout;
        this.card = card;
        this.animSet = animSet;
    }

    @Override
    public void run() {
        card.startAnimation(animSet);
    }
}
