/*
 * Reacts to the slide-in animation. At the start it hides the scanning container and switches the
 * title and window background to the blue style; at the end it may start the warning animation and
 * posts handler message 6.
 */
package com.alterel.function.power.acc.ui;

import android.view.animation.Animation;

import com.cmcm.lite.R;

class SlideInAnimListener implements Animation.AnimationListener
{
    final AppStandbyMainActivity activity;

    SlideInAnimListener(AppStandbyMainActivity appstandbymainactivity)
    {
        this.activity = appstandbymainactivity;
    }

    public void onAnimationStart(Animation animation)
    {
        if(activity.mScanningContainerView != null)
        {
            // Visibility 8 is View.GONE, so the container also gives up its layout space.
            activity.mScanningContainerView.setVisibility(8);
            activity.mTitleContainer.setBackgroundResource(R.color.transparent);
            activity.mTitleContainer.useWhiteTitleStyle();
            activity.getWindow().getDecorView().setBackgroundResource(R.color.power_background_blue);
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationEnd(Animation animation)
    {
        if(activity.mTopImageView != null && activity.mHasCheckedData)
        {
            activity.mTopImageView.startWarnAnimation();
        }
        // Sent whether or not the warning animation was started.
        activity.mHandler.sendEmptyMessage(6);
    }
}
