/*
 * One-shot layout listener: on the first layout of the policy dialog's root it unregisters itself
 * and schedules a single auto page turn 3 seconds later.
 */
package com.alterel.policy.gdpr;

import android.os.Build;
import android.view.ViewTreeObserver;

class PolicyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GDPRPolicyDialog dialog;

    PolicyLayoutListener(GDPRPolicyDialog gdprpolicydialog)
    {
        dialog = gdprpolicydialog;
    }

    @Override
    public void onGlobalLayout()
    {
        // The removal method was renamed in API 16, so the older name is used below that level.
        if(Build.VERSION.SDK_INT >= 16)
            dialog.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            dialog.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Clearing the handler first keeps at most one page turn pending.
        dialog.handler.removeCallbacksAndMessages(null);
        dialog.handler.postDelayed(dialog.autoAdvance, 3000L);
    }
}
