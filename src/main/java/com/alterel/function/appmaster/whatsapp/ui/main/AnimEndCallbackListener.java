package com.alterel.function.appmaster.whatsapp.ui.main;

import com.a.a.a_2;
import com.a.a.b_2;
import com.a.a.c_2;

/**
 * Runs the given callback once the animation ends, after the base class has handled the end.
 */
class AnimEndCallbackListener extends b_2 {

    final WhatsAppMasterActivity activity;
    final c_2 callback;

    AnimEndCallbackListener(final WhatsAppMasterActivity activity,
                            final c_2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     *
     * (non-Javadoc)
     * @see b_2#onAnimationEnd(a_2)
     */
    @Override
    public void onAnimationEnd(final a_2 animation) {
        super.onAnimationEnd(animation);
        this.callback.a();
    }

}
