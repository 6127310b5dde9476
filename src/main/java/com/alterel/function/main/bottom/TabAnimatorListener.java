/*
 * Finishes the show animation started by MainBottomTabLayout.animateShow. When it ends, the
 * panel's state becomes shown, the shadow switches to its top-stroke image and a
 * HomepageCmadReport with action 1 is sent.
 */
package com.alterel.function.main.bottom;

import android.animation.Animator;

import com.alterel.function.main.report.HomepageCmadReport;
import com.cmcm.lite.R;

class TabAnimatorListener implements Animator.AnimatorListener {
    final MainBottomTabLayout layout;

    TabAnimatorListener(MainBottomTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.state = layout.stateShown;
        layout.shadow.setImageResource(R.drawable.cm_lite_shadow_top_stroke);
        new HomepageCmadReport().setAction((byte) 1).report();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
