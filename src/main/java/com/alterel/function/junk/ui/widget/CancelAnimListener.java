/*
 * When a dialog is cancelled, slides the target view back to translation 0 over the host's
 * animation duration, and CancelEndListener resets the wrap layout once that slide ends.
 */
package com.alterel.function.junk.ui.widget;

import android.content.DialogInterface;
import android.view.View;

class CancelAnimListener implements DialogInterface.OnCancelListener {
        final JunkListViewListener listener;
        final View view;
        final JunkWrapLayout layout;

        CancelAnimListener(JunkListViewListener host, View targetView, JunkWrapLayout wrapLayout) {
            listener = host;
            view = targetView;
            layout = wrapLayout;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            view.animate().translationX(0.0F).setDuration(listener.animDuration).setListener(new CancelEndListener(this));
        }
    }
