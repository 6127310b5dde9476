/*
 * Stand-in for com.a.a.b_2, the shrunk AnimatorListenerAdapter of an obfuscated animation library:
 * empty bodies for a_2.a_3.
 */
package com.a.a;

public abstract class b_2 implements a_2.a_3 {
    @Override
    public void onAnimationStart(a_2 animation) {
    }

    @Override
    public void onAnimationEnd(a_2 animation) {
    }

    @Override
    public void onAnimationCancel(a_2 animation) {
    }

    @Override
    public void onAnimationRepeat(a_2 animation) {
    }
}
