package com.alterel.function.appmaster.whatsapp.ui.main;

import android.view.View;

import com.a.a.a_2;
import com.a.a.b_2;

class HideViewAnimEndListener extends b_2 {

    final WhatsAppMasterActivity activity;

    HideViewAnimEndListener(final WhatsAppMasterActivity activity) {
        this.activity = activity;
    }

    /**
     *
     * (non-Javadoc)
     * @see b_2#onAnimationEnd(a_2)
     */
    @Override
    public void onAnimationEnd(final a_2 animation) {
        super.onAnimationEnd(animation);
        // The button is removed from layout only once the animation has finished.
        this.activity.boostButton.setVisibility(View.GONE);
    }

}
