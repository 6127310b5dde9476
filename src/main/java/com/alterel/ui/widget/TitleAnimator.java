package com.alterel.ui.widget;

// Animator listener whose callbacks do nothing.
public class TitleAnimator implements com.a.a.a_2.a_3 {

    @Override
    public void onAnimationCancel(com.a.a.a_2 animation) {
    }

    @Override
    public void onAnimationEnd(com.a.a.a_2 animation) {
    }

    @Override
    public void onAnimationRepeat(com.a.a.a_2 animation) {
    }

    @Override
    public void onAnimationStart(com.a.a.a_2 animation) {
    }

}
