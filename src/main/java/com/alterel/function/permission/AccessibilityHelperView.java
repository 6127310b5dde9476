/*
 * Drives an overlay that shows the user how to turn on an accessibility switch. It animates a
 * ripple header, a dragged source icon and a final toggle panel. The constructors inflate the
 * layout and cache the child views. playAnimation runs four steps in order: a scroll hint, a
 * rightward ripple drag, a highlight-rectangle fade-in and an icon move. Each step drives the
 * views through a listener object that receives this view, and cycleCount counts how many times
 * the sequence has been started. playIntroAnimation is the closing step: it shows lastView, fades
 * and slides the icon, then fades lastView out.
 */
package com.alterel.function.permission;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.cmcm.lite.R;

/**
 * 引导开启系统设置，辅助性功能界面。
 */
public class AccessibilityHelperView extends RelativeLayout {

    /**
     * Used only to find rippleView inside the header layout.
     */
    private View headerView;
    
    ScrollView scrollView;
    RippleView rippleView;
    // 源图标。
    ImageView iconView;
    AccessibilityLastView lastView;
    
    ToggleView toggleView;
    
    private int cycleCount; // 第几次循环。
    /**
     * Screen density, cached once, turns the dp distances below into pixels; for example, a 200 dp
     * drag at density 2.0 is 400 px.
     */
    private float density;

    public AccessibilityHelperView(Context context) {
        super(context);
        initViews(context);
    }

    public AccessibilityHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AccessibilityHelperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        inflater.inflate(R.layout.accessibility_helper_view, this, true);
        
        scrollView = (ScrollView) findViewById(R.id.accsly_hlper_scroll_view);
        // Asks the scroll view's parents not to intercept its touches; ScrollTouchListener then
        // gets the touch events.
        scrollView.requestDisallowInterceptTouchEvent(true);
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
        
        headerView = findViewById(R.id.accsly_helper_header_view);
        rippleView = (RippleView) headerView.findViewById(R.id.accsly_hlper_rpl_view);
        
        iconView = (ImageView) findViewById(R.id.accsly_helper_icon_view);
        
        lastView = (AccessibilityLastView) findViewById(R.id.accsly_helper_last_view);
        
        toggleView = (ToggleView) findViewById(R.id.accsly_toggle_view);

        density = getResources().getDisplayMetrics().density;
    }
    
    /**
     * 播放引导动画，reset为true时从第一次循环开始计数。
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void playAnimation(boolean reset) { 

        // ValueAnimator and AnimatorSet need API 11, so older devices get no animation and
        // cycleCount stays as it was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        // reset starts the count at 1; otherwise it is incremented, so a first call without reset
        // also goes from 0 to 1.
        if (reset) {
            cycleCount = 1;
        } else {
            cycleCount++;
        }

        ValueAnimator scrollHintAnim = ValueAnimator.ofFloat(0.0F, 1.0F);
        scrollHintAnim.setDuration(400L);
        scrollHintAnim.addUpdateListener(new ScrollHintListener(this));
        // 向右拖拽过程。
        final float bwDist = 200 * density;

        // Animates from 0 to bwDist pixels over 1 s with deceleration; the same bwDist is also
        // passed to IconMoveListener so the icon can follow the drag.
        ValueAnimator moveAnim = ValueAnimator.ofFloat(0.0F, bwDist);
        moveAnim.setDuration(1000L);
        moveAnim.setInterpolator(new DecelerateInterpolator());
        moveAnim.addUpdateListener(new RippleFractionListener(this));

        // Covers the full 0–255 alpha byte, which RippleView.setHlAlpha shifts into the top byte
        // of the stroke colour.
        ValueAnimator rectAlphaAnim = ValueAnimator.ofInt(new int[]{0, 255});
        rectAlphaAnim.setDuration(250L);
        rectAlphaAnim.addUpdateListener(new RectAlphaListener(this));
        rectAlphaAnim.addListener(new RectStateListener(this));

        ValueAnimator iconAnim = ValueAnimator.ofFloat(0.0F, 1.0F);
        // The icon moves from -60 dp to 80 dp; at density 3 that is -180 px to 240 px.
        final float startY = -60 * density;
        final float endY = 80 * density;
        iconAnim.setDuration(1000L);
        iconAnim.setInterpolator(new DecelerateInterpolator(2.0f));
        iconAnim.addUpdateListener(new IconMoveListener(this, startY, endY, bwDist));

        AnimatorSet set = new AnimatorSet();

        // The steps run one after another: 400 + 1000 + 250 + 1000 = 2650 ms in all.
        set.playSequentially(scrollHintAnim, moveAnim, rectAlphaAnim, iconAnim);
        set.addListener(new HelperAnimSetListener(this));
        set.start();
    }
    

    // 展示最后一步的开关引导动画。
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void playIntroAnimation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        
        // lastView is made visible, raised and reset, so its offset and toggle start clean.
        // iconView is raised after it, so the icon draws above the panel.
        lastView.setVisibility(View.VISIBLE);
        lastView.bringToFront();
        lastView.reset();
        iconView.bringToFront();
        // Turns on the circle so RippleView.dispatchDraw paints it during this sequence.
        rippleView.setCircleEnabled(true);
        
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0.0F, 1.0F);
        alphaAnim.setDuration(400L);
        alphaAnim.setInterpolator(new AccelerateInterpolator());
        alphaAnim.addUpdateListener(new IntroAlphaListener(this));
        alphaAnim.addListener(new IntroStateListener(this));
        
        // The icon slides from (-60, -120) dp to (60, -50) dp; note that IconSlideListener takes
        // the end values before the start values.
        final float startX = -60 * density;
        final float startY = -120 * density;
        final float endX = 60* density;
        final float endY = -50 * density;
        
        ValueAnimator moveAnim = ValueAnimator.ofFloat(0.0F, 1.0F);
        moveAnim.setDuration(800L);
        moveAnim.setInterpolator(new DecelerateInterpolator(2.0f));
        moveAnim.addUpdateListener(new IconSlideListener(this, endX, startX, endY, startY));
        
        ValueAnimator fadeOutAnim = ValueAnimator.ofFloat(0.0F, 1.0F);
        fadeOutAnim.setDuration(500L);
        fadeOutAnim.setInterpolator(new AccelerateInterpolator());
        fadeOutAnim.addUpdateListener(new IconFadeListener(this));
        fadeOutAnim.addListener(new IconFadeStateListener(this));
        
        // Fades lastView's alpha property from 1 to 0 after a 150 ms delay. The whole sequence
        // lasts 400 + 800 + 500 + 150 + 500 = 2350 ms.
        ValueAnimator lastAlphaAnim = ObjectAnimator.ofFloat(lastView, "alpha",
                new float[]{1.0F, 0.0F});
        lastAlphaAnim.setDuration(500L);
        lastAlphaAnim.setStartDelay(150L);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(alphaAnim, moveAnim, fadeOutAnim, lastAlphaAnim);
        set.addListener(new IntroAnimSetListener(this));
        set.start();
    }
    
    public void setRippleViewText(String text) {
        // A null or empty text leaves the current tip text unchanged.
        if (text != null && !text.isEmpty()) {
            TextView curTipsView = (TextView) rippleView.findViewById(R.id.tip_text);
            curTipsView.setText(text);
        }
    }

    public void setToggleViewText(String text) {
        // Delegates to lastView, which applies the same null-or-empty rule.
        lastView.setToggleViewText(text);
    }
}
