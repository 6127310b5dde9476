/*
 * Loops an AnimationSet: whenever an animation this listener is attached to ends, it resets the
 * set it was given and starts it again.
 */
package com.alterel.function.cpu.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

final class AnimationSetLoopListener implements Animation.AnimationListener {
    AnimationSetLoopListener(AnimationSet animationSet) {
        this.animationSet = animationSet;
    }

    public void onAnimationEnd(Animation animation) {
        // The set is reset before it starts, so each run begins again from its first frame.
        this.animationSet.reset();
        this.animationSet.start();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    final AnimationSet animationSet;
}
