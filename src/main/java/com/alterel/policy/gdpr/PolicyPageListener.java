/*
 * Keeps the policy dialog's state in step with the pager. On each page selection it marks that
 * page's dot and clears the others, and it records when the second page has been reached. When
 * scrolling settles it copies the pager's current item into currentPage.
 */
package com.alterel.policy.gdpr;

import android.support.v4.view.ViewPager;

import com.cmcm.lite.R;

class PolicyPageListener implements ViewPager.OnPageChangeListener {
    final GDPRPolicyDialog dialog;

    PolicyPageListener(GDPRPolicyDialog gdprpolicydialog)
    {
        dialog = gdprpolicydialog;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
        switch(i)
        {
        case 0: // SCROLL_STATE_IDLE
            // Syncing here makes a later auto turn continue from the page the user swiped to, not
            // from the old count.
            dialog.currentPage = dialog.pager.getCurrentItem();
            break;

        default:
            break;
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        for(int j = 0; j < dialog.dotLayout.getChildCount(); j++)
        {
            if(j == i)
                dialog.dotLayout.getChildAt(j).setBackgroundResource(R.drawable.bg_gdpr_dialog_circle_selected);
            else
                dialog.dotLayout.getChildAt(j).setBackgroundResource(R.drawable.bg_gdpr_dialog_circle_normal);
        }
        // Never reset to false, so an accept after swiping back to page 0 still reports dialog
        // type 2.
        if(i == 1)
            dialog.reachedLastPage = true;
    }
}
