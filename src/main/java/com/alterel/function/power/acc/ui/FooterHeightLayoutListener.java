/*
 * Waits for the bottom button to be laid out, then sets the list's empty footer to the button's
 * height plus 10 dp.
 */
package com.alterel.function.power.acc.ui;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.alterel.util.DensityUtils;

class FooterHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final AppStandbyMainActivity activity;

    FooterHeightLayoutListener(AppStandbyMainActivity appstandbymainactivity)
    {
        this.activity = appstandbymainactivity;
    }

    public void onGlobalLayout()
    {
        int i = activity.mBottomBtn.getHeight();
        // Before the first measured layout the height is 0, so the listener stays registered and
        // tries again on the next layout pass; it is removed only once a real height is known, so
        // the footer is sized once.
        if(i <= 0)
        {
            return;
        }
        activity.mBottomBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // empty footer keeps the last list item clear of the bottom button
        AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(-1, i + DensityUtils.dp2px(10F));
        activity.mFooterViewEmpty.setLayoutParams(layoutparams);
    }
}
