/*
 * When a dialog button is clicked, whichever it is, slides the target view back to translation 0
 * over the host's duration, and ClickEndListener resets the wrap layout afterwards.
 */
package com.alterel.function.junk.ui.widget;

import android.content.DialogInterface;
import android.view.View;

class ClickAnimListener implements DialogInterface.OnClickListener {
        final JunkListViewListener listener;
        final View view;
        final JunkWrapLayout layout;

        ClickAnimListener(JunkListViewListener host, View targetView, JunkWrapLayout wrapLayout) {
            listener = host;
            view = targetView;
            layout = wrapLayout;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            view.animate().translationX(0.0F).setDuration(listener.animDuration).setListener(new ClickEndListener(this));
        }
    }
