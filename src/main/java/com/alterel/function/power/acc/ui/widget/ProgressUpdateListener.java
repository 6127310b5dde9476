package com.alterel.function.power.acc.ui.widget;

import com.a.a.ac;

class ProgressUpdateListener implements ac.b_2 {
    final BatteryScanningLayout layout;

    ProgressUpdateListener(BatteryScanningLayout layout) {
        this.layout = layout;
    }

    public void onAnimationUpdate(ac anim) {
        float v = ((Float) anim.k()).floatValue();
        // Maps the 0–1 animated value onto the bar's maximum, then shows its percent.
        layout.progressBar.setProgress((int) (v * layout.progressBar.getMax()));
        layout.numView.setNumber("" + layout.progressBar.getPercent());
    }
}
