package com.alterel.function.junk.ui.widget;

/**
 * Resets the wrap layout when the animation it is attached to ends.
 */
class LayoutRefreshListener extends com.a.a.b_2 {
        final JunkListViewListener listener;
        final JunkWrapLayout layout;

        LayoutRefreshListener(JunkListViewListener host, JunkWrapLayout wrapLayout) {
            listener = host;
            layout = wrapLayout;
        }

        @Override
        public void onAnimationEnd(com.a.a.a_2 animation) {
            layout.resetLayout();
        }
    }
