package com.alterel.function.junk.ui.widget;

/**
 * Resets the wrap layout only after the click animation has completed.
 */
class ClickEndListener extends com.a.a.b_2 {
        final ClickAnimListener parent;

        ClickEndListener(ClickAnimListener listener) {
            parent = listener;
        }

        @Override
        public void onAnimationEnd(com.a.a.a_2 animation) {
            parent.layout.resetLayout();
        }
    }
