/*
 * Sizes the fragment's collapsible list header and pinned sticky strip once real view heights
 * exist, running on each pre-draw pass until headerMaxHeight is set. It works out the maximum and
 * minimum header heights and adds a crop image inside a sticky container placed below the title.
 * It also tells the list how tall the pinned strip is and scales the size view's text to the
 * collapsed ratio. It always returns true, so drawing is never cancelled.
 */
package com.alterel.function.junk.ui.fragment;

import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.cmcm.lite.R;

class PreDrawLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    final JunkCleanFragment fragment;

    PreDrawLayoutListener(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        // A zero maximum height means the setup hasn't run yet; once it is set, later passes do
        // nothing.
        if (this.fragment.headerMaxHeight == 0) {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) this.fragment.headerView.getLayoutParams();
            if (params == null) {
                // When the header has no layout params yet, this frame is skipped and the setup is
                // retried on the next pass.
                return true;
            }
            this.fragment.pinnedHeaderHeight = this.fragment.getResources().getDimensionPixelSize(R.dimen.junk_progress_container_height);
            this.fragment.headerMaxHeight = this.fragment.listView.getHeight() / 2;
            // Example: a 1000 px container and a 100 px title give a minimum header height of 180
            // px.
            this.fragment.headerMinHeight = (this.fragment.containerView.getHeight() - this.fragment.titleLayout.getHeight()) / 5;
            params.height = this.fragment.headBgView.getHeight() - this.fragment.titleLayout.getHeight();
            this.fragment.headerView.setLayoutParams(params);
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(this.fragment.listView.getWidth(), this.fragment.pinnedHeaderHeight);
            // Rule 3 is RelativeLayout.BELOW, which places the strip under the title.
            relParams.addRule(3, R.id.junk_standard_title);
            this.fragment.stickyContainer.setLayoutParams(relParams);
            this.fragment.containerView.addView(this.fragment.stickyContainer);
            this.fragment.cropImageView.setImageResource(R.drawable.result_page_bg);
            this.fragment.cropImageView.setLayoutParams(new RelativeLayout.LayoutParams(this.fragment.listView.getWidth(), this.fragment.pinnedHeaderHeight));
            this.fragment.stickyContainer.addView(this.fragment.cropImageView);
            this.fragment.listView.setExtendHeaderHeight(this.fragment.pinnedHeaderHeight);
            DisplayMetrics dm = this.fragment.getResources().getDisplayMetrics();
            // 120 dpi is the low-density bucket; there the ratio subtracts the pinned strip height
            // from both the minimum and maximum header heights.
            boolean compact = dm.densityDpi == 120;
            float minSize;
            if (compact) {
                minSize = (float) (this.fragment.headerMinHeight - this.fragment.pinnedHeaderHeight) / (float) (this.fragment.headerMaxHeight - this.fragment.pinnedHeaderHeight);
            } else {
                minSize = ((float) this.fragment.headerMinHeight) / ((float) this.fragment.headerMaxHeight);
            }
            // Example: a maximum of 600 and a minimum of 180 give a ratio of 0.3 and a first size
            // of 36; on low density with a 100 px strip, (180-100)/(600-100) = 0.16 gives 19.
            this.fragment.sizeView.setSize((int) (120.0f * minSize), 16, 14);
        }
        return true;
    }
}
