/*
 * Runs a repeating shine sweep across the pay button and records each running animation against
 * the Context of its view. That record lets cancelShines stop and forget them when the screen goes
 * away. startShine looks up the shine image and the price text inside the button wrapper. If the
 * wrapper has no width yet, it posts a ShineStarter on the wrapper so the start happens later.
 * Entries leave the static list only through cancelShines.
 */
package com.alterel.ui.sku.module.pack;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShineAnimator {

    /**
     * Static, so entries and the Context references they hold outlive any one activity until
     * cancelShines removes them.
     */
    private static final List<ShineEntry> shineEntries = new ArrayList<>();

    /**
     * Matches entries by reference equality with the given context. It cancels their animators,
     * then removes those entries together with any whose context is null.
     */
    public static void cancelShines(Context context) {

        for (ShineEntry entry : shineEntries) {
            if (entry.context != context) {
                continue;
            }

            if (entry.animator != null) {
                entry.animator.cancel();
            }
        }

        Iterator<ShineEntry> iterator = shineEntries.iterator();
        if (iterator == null) {
            return;
        }
        // Removing through the iterator lets entries be dropped during the scan without a
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            ShineEntry entry = iterator.next();
            if (entry.context == null) {
                iterator.remove();
            } else if (entry.context == context) {
                if (entry.animator != null) {
                    entry.animator.cancel();
                }
                iterator.remove();
            }

            if (!iterator.hasNext()) {
                break;
            }
        }
    }

    public static void startShine(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        ViewGroup container = activity.findViewById(R.id.ll_pay_btn_wrapper);
        if (container == null) {
            return;
        }

        View shineView = container.findViewById(R.id.img_pay_btn_shine);
        if (shineView == null) {
            return;
        }
        View priceView = container.findViewById(R.id.tv_money);
        if (priceView == null) {
            return;
        }

        // A width above zero means the wrapper has been laid out; for example, a 120 px price view
        // gives a 60 px slide. The deferred path uses half the container's width instead.
        if (container.getWidth() > 0) {
            startShineAnimation(shineView, priceView.getWidth() / 2);
        } else {
            ShineStarter quickStarter = new ShineStarter(shineView, container);
            container.post(quickStarter);
        }
    }

    public static void startShineAnimation(View shine, int translationPadding) {
        if (shine == null) {
            return;
        }

        // Five keyframes split the cycle into four segments: the shine slides from 0 to the
        // padding in the first segment and then holds. Under AccelerateInterpolator (fraction
        // squared), the end of that segment at 0.25 is reached halfway through, at about 1000 ms
        // of each 2000 ms cycle.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(shine, "translationX", 0f, translationPadding, translationPadding, translationPadding, translationPadding);
        animator1.setRepeatMode(ValueAnimator.RESTART);
        animator1.setRepeatCount(ValueAnimator.INFINITE);

        // Alpha falls from 1 to 0 over that same first segment, so the shine fades out as it
        // slides and stays hidden for the rest of the cycle.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(shine, "alpha", 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        animator2.setRepeatMode(ValueAnimator.RESTART);
        animator2.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        // Duration and interpolator on the set apply to both children, which keeps the two
        // repeating animators in step.
        animatorSet.setDuration(2000).start();

        // Keyed by the view's context so that cancelShines(activity) finds this animation.
        shineEntries.add(new ShineEntry(shine.getContext(), animatorSet));
    }


    public static class ShineEntry {
        Context context;
        Animator animator;

        public ShineEntry(Context context, Animator animator) {
            this.context = context;
            this.animator = animator;
        }
    }
}
