package com.alterel.function.junk.ui.widget;

/**
 * Resets the wrap layout only after the cancel animation has completed.
 */
class CancelEndListener extends com.a.a.b_2 {
        final CancelAnimListener parent;

        CancelEndListener(CancelAnimListener listener) {
            parent = listener;
        }

        @Override
        public void onAnimationEnd(com.a.a.a_2 animation) {
            parent.layout.resetLayout();
        }
    }
