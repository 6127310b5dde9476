/*
 * Ripple-finish callback that reaches the guide window through its parent RippleEndListener. It
 * hides the ripple again and starts hideContent, the next guide step.
 */
package com.alterel.function.grants.ui;

import android.view.View;

class RippleFinishAdapter implements AccRippleView.RippleFinishCallback {
    final RippleEndListener parentListener;

    RippleFinishAdapter(RippleEndListener listener) {
        parentListener = listener;
    }

    @Override
    public void onRippleFinished() {
        // 涟漪动画结束后将其消失
        parentListener.guideWindow.rippleView.setVisibility(View.INVISIBLE);
        parentListener.guideWindow.hideContent();
    }
}
