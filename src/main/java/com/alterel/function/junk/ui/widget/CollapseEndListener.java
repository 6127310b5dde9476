package com.alterel.function.junk.ui.widget;

/**
 * Holds the height the item had before it shrank, so it can be restored afterwards.
 */
class CollapseEndListener extends com.a.a.b_2 {
        final CollapseAnimListener parent;
        final int endHeight;

        CollapseEndListener(CollapseAnimListener parent, int endHeight) {
            this.parent = parent;
            this.endHeight = endHeight;
        }

        @Override
        public void onAnimationEnd(com.a.a.a_2 animation) {
            // Posted, so the restore runs after the animation-end callback has finished.
            parent.listView.post(new ResetHeightRunnable(this));
        }
    }
