package com.alterel.function.appmaster.whatsapp.ui.main;

import com.a.a.ac;

/**
 * Maps the animated 0..1 value to the cloud alpha on 0..255.
 */
class RocketAlphaListener implements ac.b_2 {
    RocketAlphaListener(RocketAnimView view) {
        this.rocketView = view;
    }
    @Override
    public void onAnimationUpdate(ac animation) {
        Float value = (Float) animation.k();
        // E.g. 0.5 gives alpha 127 after truncation.
        rocketView.cloudAlpha = (int) (value * 255);
    }
    final RocketAnimView rocketView;
}
