/*
 * At the start of an animation, it swaps the check card's content: the check image view shows the
 * given photos, and the card's image, status, description and button are hidden. When the
 * animation ends, it starts the stored AnimatorSet, so the two run in sequence.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.view.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import com.cmcm.lite.R;

import java.util.List;

class RemoveCheckViewsAnimListener extends AnimatorListenerAdapter {

    final WhatsAppMasterActivity activity;
    final List photos;
    final AnimatorSet callback;

    RemoveCheckViewsAnimListener(final WhatsAppMasterActivity activity,
            final List photos,
            final AnimatorSet callback) {
        this.activity = activity;
        this.photos = photos;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        super.onAnimationStart(animation);
        final WhatsAppCheckImageView whatsAppCheckImageView =
                ((WhatsAppCheckImageView) this.activity.checkImageLayout.findViewById(R.id.header_card_check_image_view));
        whatsAppCheckImageView.showBitmaps(this.photos);
        // These are hidden when the animation starts, not when it ends, so only the photos show
        // while it runs.
        this.activity.checkImageLayout.findViewById(R.id.header_card_check_image).setVisibility(View.GONE);
        this.activity.checkImageLayout.findViewById(R.id.header_card_check_main_status).setVisibility(View.GONE);
        this.activity.checkImageLayout.findViewById(R.id.header_card_check_desc).setVisibility(View.GONE);
        this.activity.checkImageLayout.findViewById(R.id.header_card_check_btn).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        // The callback set starts only after this animation ends, so the two never overlap.
        this.callback.start();
    }
}
