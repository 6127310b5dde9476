package com.alterel.function.appmaster.whatsapp.ui.main;

import com.a.a.a_2;
import com.a.a.b_2;

/**
 * Animation end callback.
 */
class RocketAnimEndListener extends b_2 {

    final RocketAnimView rocketView;

    RocketAnimEndListener(final RocketAnimView rocketView) {
        this.rocketView = rocketView;
    }

    /* (non-Javadoc)
     * @see b_2#onAnimationEnd(a_2)
     */
    @Override
    public void onAnimationEnd(a_2 animation) {
        // The listener is notified before the view is marked idle, so the view is still busy while
        // the callback runs.
        super.onAnimationEnd(animation);
        if (this.rocketView.animListener != null) {
            this.rocketView.animListener.onAnimEnd();
        }
        // The view is marked idle only after the end callback has run.
        this.rocketView.animationIdle = true;
    }

}
