package com.alterel.function.permission;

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
     * Holds the ripple view that playAnimation and playIntroAnimation drive; rippleView is looked
     * up inside this view, not across the whole layout.
     */
    private View headerView;
    
    ScrollView scrollView;
    RippleView rippleView;
    // 源图标。
    ImageView iconView;
    AccessibilityLastView lastView;
    
    ToggleView toggleView;
    
    private int cycleCount; // 第几次循环。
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
        // Asks the parent chain not to intercept this scroll view's touches, so its own
        // ScrollTouchListener gets the gesture.
        scrollView.requestDisallowInterceptTouchEvent(true);
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
        
        headerView = findViewById(R.id.accsly_helper_header_view);
        rippleView = (RippleView) headerView.findViewById(R.id.accsly_hlper_rpl_view);
        
        iconView = (ImageView) findViewById(R.id.accsly_helper_icon_view);
        
        lastView = (AccessibilityLastView) findViewById(R.id.accsly_helper_last_view);
        
        toggleView = (ToggleView) findViewById(R.id.accsly_toggle_view);

        // Pixels per dp. The animation offsets below are given in dp and multiplied by this value,
        // e.g. 200 dp at density 2.0 is 400 px.
        density = getResources().getDisplayMetrics().density;
    }
    
    /**
     * 播放引导动画，reset为true时从第一次循环开始计数。
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void playAnimation(boolean reset) { 

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        // reset restarts the count at 1; any other call adds one to the previous count.
        if (reset) {
            cycleCount = 1;
        } else {
            cycleCount++;
        }

        com.a.a.ao scrollHintAnim = com.a.a.ao.b(0.0F, 1.0F);
        scrollHintAnim.c(400L);
        scrollHintAnim.a(new ScrollHintListener(this));
        // 向右拖拽过程。
        final float bwDist = 200 * density;

        com.a.a.ao moveAnim = com.a.a.ao.b(0.0F, bwDist);
        moveAnim.c(1000L);
        moveAnim.a(new DecelerateInterpolator());
        moveAnim.a(new RippleFractionListener(this));

        // Int range 0..255 matches the 8-bit alpha that RippleView.setHlAlpha places in the top
        // byte of the stroke colour.
        com.a.a.ao rectAlphaAnim = com.a.a.ao.b(new int[]{0, 255});
        rectAlphaAnim.c(250L);
        rectAlphaAnim.a(new RectAlphaListener(this));
        rectAlphaAnim.a(new RectStateListener(this));

        com.a.a.ao iconAnim = com.a.a.ao.b(0.0F, 1.0F);
        // The icon travels from 60 dp above its origin to 80 dp below it, e.g. -120 px to 160 px
        // at density 2.0.
        final float startY = -60 * density;
        final float endY = 80 * density;
        iconAnim.c(1000L);
        iconAnim.a(new DecelerateInterpolator(2.0f));
        iconAnim.a(new IconMoveListener(this, startY, endY, bwDist));

        com.a.a.d_2 set = new com.a.a.d_2();

        // All four animations are handed to the set in this order; HelperAnimSetListener is
        // attached to the whole set rather than to one animation.
        set.b(scrollHintAnim, moveAnim, rectAlphaAnim, iconAnim);
        set.a(new HelperAnimSetListener(this));
        set.a();
    }
    

    // 展示最后一步的开关引导动画。
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void playIntroAnimation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        
        // lastView is brought to the front and then iconView, so the icon stays drawn above the
        // last step; the order of these two calls matters.
        lastView.setVisibility(View.VISIBLE);
        lastView.bringToFront();
        // Clears any translation and toggle state left over from a previous run before the new
        // intro starts.
        lastView.reset();
        iconView.bringToFront();
        // Turns on the ripple circle; RippleView draws nothing for the circle until this flag is
        // set.
        rippleView.setCircleEnabled(true);
        
        com.a.a.ao alphaAnim = com.a.a.ao.b(0.0F, 1.0F);
        alphaAnim.c(400L);
        alphaAnim.a(new AccelerateInterpolator());
        alphaAnim.a(new IntroAlphaListener(this));
        alphaAnim.a(new IntroStateListener(this));
        
        // The icon slides from (-60 dp, -120 dp) to (60 dp, -50 dp). IconSlideListener receives
        // the end value before the start value on each axis.
        final float startX = -60 * density;
        final float startY = -120 * density;
        final float endX = 60* density;
        final float endY = -50 * density;
        
        com.a.a.ao moveAnim = com.a.a.ao.b(0.0F, 1.0F);
        moveAnim.c(800L);
        moveAnim.a(new DecelerateInterpolator(2.0f));
        moveAnim.a(new IconSlideListener(this, endX, startX, endY, startY));
        
        com.a.a.ao fadeOutAnim = com.a.a.ao.b(0.0F, 1.0F);
        fadeOutAnim.c(500L);
        fadeOutAnim.a(new AccelerateInterpolator());
        fadeOutAnim.a(new IconFadeListener(this));
        fadeOutAnim.a(new IconFadeStateListener(this));
        
        com.a.a.ao lastAlphaAnim = com.a.a.t.a(lastView, "alpha",
                new float[]{1.0F, 0.0F});
        lastAlphaAnim.c(500L);
        // The last view's fade waits 150 ms before it starts its 500 ms run.
        lastAlphaAnim.e(150L);

        com.a.a.d_2 set = new com.a.a.d_2();
        set.b(alphaAnim, moveAnim, fadeOutAnim, lastAlphaAnim);
        set.a(new IntroAnimSetListener(this));
        set.a();
    }
    
    /**
     * A null or empty text is ignored, so the previous tip text stays in place.
     */
    public void setRippleViewText(String text) {
        if (text != null && !text.isEmpty()) {
            TextView curTipsView = (TextView) rippleView.findViewById(R.id.tip_text);
            curTipsView.setText(text);
        }
    }

    /**
     * Forwards the text to lastView, which also ignores null or empty text.
     */
    public void setToggleViewText(String text) {
        lastView.setToggleViewText(text);
    }
}
