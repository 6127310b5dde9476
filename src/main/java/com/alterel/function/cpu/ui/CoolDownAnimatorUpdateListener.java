/*
 * Shows each value of an integer ValueAnimator in the cool-down layout's degree text, with ".0"
 * appended.
 */
package com.alterel.function.cpu.ui;

import android.animation.ValueAnimator;

class CoolDownAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    CoolDownAnimatorUpdateListener(CoolDownResultPagerLayout coolDownResultPagerLayout) {
        this.layout = coolDownResultPagerLayout;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs the animator to produce Integer values, such as one built with ofInt. A
        // value of 42 shows as "42.0".
        int intValue = (Integer) valueAnimator.getAnimatedValue();
        this.layout.degreeText.setText(intValue + ".0");
    }

    final CoolDownResultPagerLayout layout;
}
