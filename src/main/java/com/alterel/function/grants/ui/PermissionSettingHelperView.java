/*
 * Runs a scripted demo of a settings screen. A highlight outline fades in around a permission row,
 * a finger image glides toward it, and then a tap sequence slides the finger out and back, ripples
 * the row, switches the toggle on and fades out the final panel. playIntroAnimation and
 * playTapAnimation each build a sequential AnimatorSet whose inner listener classes write straight
 * into child views found once by initViews. The tap slide begins at the offset where the intro
 * move ends, so the finger's path is continuous when tap follows intro.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcm.lite.R;

public class PermissionSettingHelperView extends RelativeLayout {

	/**
	 * Children of the inflated layout, cached by initViews. Every listener below mutates these
	 * directly, so they must be set before any animation starts.
	 */
	ScrollView scrollView;
	ImageView fingerView;
	PermissionLastView lastView;
	ToggleView toggleView;
    RippleView rippleView;
	/**
	 * Container around rippleView. It is made visible when the intro starts and set to GONE when
	 * the tap fade ends.
	 */
	private View highlightView;
	
	// 1 after the first intro animation, then counts further runs
	private int stepCount;
	
	/**
	 * Every constructor chains to the matching super constructor and then calls initViews, so each
	 * creation path gets the inflated children.
	 */
	public PermissionSettingHelperView(Context context) {
		
		super(context);
		initViews(context);
	}
	
	public PermissionSettingHelperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public PermissionSettingHelperView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	/**
	 * Inflates layout_permission_anim into this view. rippleView is looked up inside
	 * highlightView, and the title and description inside rippleView, so the layout must nest them
	 * that way or the casts and later calls fail.
	 */
	private void initViews(Context context) {
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_permission_anim, this, true);
		
		scrollView = (ScrollView)findViewById(R.id.scrollView);
        // Asking ancestors not to intercept, together with a touch listener that consumes every
        // event, keeps the demo's scroll content from moving under the user's finger.
        scrollView.requestDisallowInterceptTouchEvent(true);
        scrollView.setOnTouchListener(new ScrollConsumeTouchListener());
		highlightView = findViewById(R.id.highlight);
		rippleView = (RippleView)highlightView.findViewById(R.id.ripple);
		fingerView = (ImageView)findViewById(R.id.finger);
		lastView = (PermissionLastView)findViewById(R.id.lastView);
		toggleView = (ToggleView)findViewById(R.id.toggleView);
		final TextView permissionTitle = (TextView) rippleView.findViewById(R.id.tv_rp_title);
        // When isTraditionalChinese and isSamsung both hold, the title is a fixed literal;
        // otherwise it comes from the string resource.
        if(com.alterel.util.AppFilter.isTraditionalChinese() && com.alterel.util.DeviceInfo.isSamsung()){
            permissionTitle.setText("許可");
        }else{
            permissionTitle.setText(R.string.permission_permissions);
        }
        final TextView permissionDes = (TextView) rippleView.findViewById(R.id.tv_rp_desc);
        permissionDes.setText(R.string.permission_permissions_summary);
        // Cached once so dp offsets become pixels. For example, density 2 turns -60dp into -120px.
        density = getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Stays zero until initViews runs, so every offset computed from it before then would be zero.
	 */
	private float density;
	/**
	 * Sequence: highlight alpha 0→255 over 250ms, then scroll fade-in 0→1 over 400ms, then a
	 * 1000ms finger move, 1650ms in total. Passing first=true resets stepCount to 1; any other
	 * call increments it.
	 */
	public void playIntroAnimation(boolean first) {
		if (first) {
			stepCount = 1;
		}
		else {
			stepCount++;
		}
		
		scrollView.setAlpha(1f);
		
		final ValueAnimator alphaAnmi = ValueAnimator.ofFloat(0f, 1f);
		alphaAnmi.setDuration(400);
		alphaAnmi.addUpdateListener(new ScrollAlphaUpdateListener());
		
		final ValueAnimator hlAlphaAnmi = ValueAnimator.ofInt(0, 255);
		hlAlphaAnmi.setDuration(250);
		hlAlphaAnmi.addUpdateListener(new HlAlphaUpdateListener());
		// Fires when the first animator of the set starts. It shows the highlight and the finger
		// and puts the finger back at its layout position.
		hlAlphaAnmi.addListener(new PermissionHelperStartListener());
		
		final ValueAnimator moveAnim = ValueAnimator.ofFloat(0f, 1f);
        // The intro target relative to the finger's layout position. With density 3 this is
        // (-180px, -150px).
        final float fX = -60f * density;
        final float fY = -50f * density;
		moveAnim.setDuration(1000);
		// A factor of 2 maps progress t to 1-(1-t)^4, so the finger covers 93.75% of the path by
		// the halfway point.
		moveAnim.setInterpolator(new DecelerateInterpolator(2));
		moveAnim.addUpdateListener(new PermissionHelperTranslateListener(fX, fY));

		AnimatorSet animSet = new AnimatorSet();
		animSet.playSequentially(hlAlphaAnmi, alphaAnmi, moveAnim);
		// The end listener restores the ripple children's alpha, which tap's fade lowers, and
		// hides the finger.
		animSet.addListener(new PermissionHelperEndListener());
		animSet.start();
	}
	
	/**
	 * Sequence: ripple children fade out over 400ms, a 1100ms finger slide, a 500ms ripple, and
	 * then the last panel fades over 500ms after a 150ms delay, 2650ms in total.
	 */
	public void playTapAnimation() {
		lastView.setVisibility(VISIBLE);
		lastView.bringToFront();
        // reset restores full alpha and the toggle's starting state, undoing the previous run's
        // fade and switch.
        lastView.reset();
		fingerView.setVisibility(VISIBLE);
		fingerView.bringToFront();
        rippleView.setRippling(true);
        final ValueAnimator alphaAnmi = ValueAnimator.ofFloat(0f, 1f);
		alphaAnmi.setDuration(400);
		alphaAnmi.setInterpolator(new AccelerateInterpolator());
		alphaAnmi.addUpdateListener(new PermissionHelperFadeListener());
		alphaAnmi.addListener(new PermissionHelperHideListener());
		
		final float fX = -60f * density;
        final float fY = -50f * density;
        // The turning point of the slide, (76dp, -120dp). The finger travels there from the intro
        // endpoint and back.
        final float fX2 = 76f * density;
        final float fY2 = -120f * density;
		
		final ValueAnimator moveAnim = ValueAnimator.ofFloat(0f, 1f);
		moveAnim.setDuration(1100);
		moveAnim.setInterpolator(new DecelerateInterpolator(2));
		// Argument order is turning point X, start X, turning point Y, start Y, matching the
		// constructor's parameters.
		moveAnim.addUpdateListener(new PermissionHelperSlideListener(fX2, fX, fY2 , fY));

		final ValueAnimator rippleAlphaAnimator = ValueAnimator.ofFloat(0f, 1f);
		rippleAlphaAnimator.setDuration(500);
        rippleAlphaAnimator.setInterpolator(new AccelerateInterpolator());
		rippleAlphaAnimator.addUpdateListener(new FractionUpdateListener());
		rippleAlphaAnimator.addListener(new SwitchAnimatorListener(rippleAlphaAnimator));

		// The panel fades 1→0. HideHelperEndListener then removes it, and the next
		// playTapAnimation resets its alpha.
		ObjectAnimator lastViewAlpha = ObjectAnimator.ofFloat(lastView, "alpha", 1f, 0f);
		lastViewAlpha.setDuration(500);
		lastViewAlpha.setStartDelay(150);
		
		AnimatorSet animSet = new AnimatorSet();
		animSet.playSequentially(alphaAnmi, moveAnim, rippleAlphaAnimator, lastViewAlpha);
		// At the end of the whole tap sequence, the panel and the finger are both set to GONE.
		animSet.addListener(new HideHelperEndListener());
		animSet.start();
	}

    private class HideHelperEndListener extends AnimatorListenerAdapter {
		@Override
		public void onAnimationEnd(Animator animation) {
		    lastView.setVisibility(View.GONE);
            fingerView.setVisibility(GONE);
		}
	}

    /**
     * When the ripple animator ends, the toggle is activated and driven to coefficient 1, and the
     * outline is switched off.
     */
    private class SwitchAnimatorListener extends AnimatorListenerAdapter {
        private ValueAnimator rippleAlphaAnimator;
        public SwitchAnimatorListener (ValueAnimator rippleAlphaAnimator){
            this.rippleAlphaAnimator = rippleAlphaAnimator;
        }
        @Override
        public void onAnimationEnd(Animator animation) {
            toggleView.activate();
            toggleView.setCoef(1f);
            rippleView.setHighlighted(false);
        }
    }

    /**
     * Feeds the ripple's progress to rippleView. Once progress reaches 0.5 while rippleView is
     * VISIBLE, rippling is turned off, so the circle stops being drawn at half its maximum radius.
     */
    private class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            final float value = (Float) animator.getAnimatedValue();
            rippleView.setFraction(value);
            if (value >=0.5f && rippleView.getVisibility() == VISIBLE){
                rippleView.setRippling(false);
            }
        }
    }

    /**
     * The integer 0–255 becomes the alpha byte of the outline colour in RippleView.dispatchDraw.
     */
    private class HlAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final int alpha = (Integer) animation.getAnimatedValue();
            rippleView.setHlAlpha(alpha);
        }
    }

    private class ScrollAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final float value = (Float) animation.getAnimatedValue();
            scrollView.setAlpha(value);
        }
    }

    /**
     * The outline is removed as the fade begins, and the whole highlight container is hidden once
     * the fade completes.
     */
    private class PermissionHelperHideListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            highlightView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            rippleView.setHighlighted(false);
        }
    }

    /**
     * Sets every direct child of rippleView to the inverse of progress. For example, progress 0.25
     * gives alpha 0.75.
     */
    private class PermissionHelperFadeListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final float value = (Float) animation.getAnimatedValue();
            float alpha = 1f - value;
            for (int i = 0; i < rippleView.getChildCount(); i++) {
                rippleView.getChildAt(i).setAlpha(alpha);
            }
        }
    }

    /**
     * Maps one animation to an out-and-back path. The first half goes from the start point to the
     * turning point, and the second half returns.
     */
    private class PermissionHelperSlideListener implements ValueAnimator.AnimatorUpdateListener {
        private final float fX2;
        private final float fX;
        private final float fY2;
        private final float fY;

        public PermissionHelperSlideListener(float offsetX2, float offsetX, float offsetY2, float offsetY) {
            fX2 = offsetX2;
            fX = offsetX;
            fY2 = offsetY2;
            fY = offsetY;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final float value = (Float) animation.getAnimatedValue();
            // Trace with density 1: a value of 0.25 gives offset 0.5 and X = -60 + (76+60)*0.5 =
            // 8. A value of exactly 0.5 takes the else branch with offset 0, placing the finger at
            // the turning point.
            if (value < 0.5f) {
                final float offset = value * 2f;
                fingerView.setTranslationX(fX + (fX2 - fX) * offset);
                fingerView.setTranslationY(fY + (fY2 - fY) * offset);
            } else {
                final float offset = (value - 0.5f) * 2;
                fingerView.setTranslationX(fX2 + (fX - fX2) * offset);
                fingerView.setTranslationY(fY2 + (fY - fY2) * offset);
            }
        }
    }

    /**
     * Scales the finger's offset linearly from its layout position to the target. For example, an
     * interpolated value of 0.5 gives (-30dp, -25dp).
     */
    private class PermissionHelperTranslateListener implements ValueAnimator.AnimatorUpdateListener {
        private final float fX;
        private final float fY;

        public PermissionHelperTranslateListener(float offsetX, float offsetY) {
            fX = offsetX;
            fY = offsetY;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final float value = (Float) animation.getAnimatedValue();
            fingerView.setTranslationX(fX * value);
            fingerView.setTranslationY(fY * value);
        }
    }

    private class PermissionHelperStartListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animation) {
            highlightView.setVisibility(View.VISIBLE);
            fingerView.setVisibility(View.VISIBLE);
            fingerView.setTranslationX(0f);
            fingerView.setTranslationY(0f);
            // highlightView is brought forward after the finger, so it ends up drawn above the
            // finger.
            fingerView.bringToFront();
            rippleView.setHighlighted(true);
            highlightView.bringToFront();
        }

    }

    private class PermissionHelperEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            for (int i = 0; i < rippleView.getChildCount(); i++) {
                rippleView.getChildAt(i).setAlpha(1f);
            }
            fingerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returning true consumes every touch, including scroll gestures, on the scroll view.
     */
    private class ScrollConsumeTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }
}
