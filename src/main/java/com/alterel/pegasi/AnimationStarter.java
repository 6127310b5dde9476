/*
 * Runnable that a view runs from its message queue; it starts the given animation set on the
 * owning ad slot's container.
 */
package com.alterel.pegasi;

import android.view.animation.AnimationSet;

class AnimationStarter implements Runnable {
    final PegasiAdSlot owner;
    final AnimationSet animationSet;

    AnimationStarter(PegasiAdSlot adManager, AnimationSet animationSet) {
        this.owner = adManager;
        this.animationSet = animationSet;
    }

    @Override
    public void run() {
        this.owner.container.startAnimation(animationSet);
    }
}
