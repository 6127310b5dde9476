package com.alterel.function.grants.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import com.cmcm.lite.R;

/**
 * The animated guide of the accessibility (or usage access) settings: a finger scrolls the
 * settings list to this app's row and taps it, the page turns to the app's switch, and a hand turns
 * the switch on. Loops until hidden or its window is removed.
 */
public class AccessibilityHelperView extends FrameLayout {
    ScrollView scrollView;
    RippleView highlightView;
    View fadeOutView;
    View fadeInView;
    ToggleView switchView;
    AccRippleView rippleView;
    ImageView fingerView;
    ImageView handView;
    private TextView rowText;
    private TextView toggleText;
    private boolean loop;
    private Animator running;

    public AccessibilityHelperView(Context context) {
        this(context, null);
    }

    public AccessibilityHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        int rowHeight = (int) (48 * dp);

        LinearLayout listPage = new LinearLayout(context);
        listPage.setOrientation(LinearLayout.VERTICAL);
        scrollView = new ScrollView(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 4; i++) {
            View row = new View(context);
            row.setBackgroundColor(0xFFEEEEEE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
            lp.bottomMargin = (int) (2 * dp);
            rows.addView(row, lp);
        }
        highlightView = new RippleView(context);
        highlightView.setGravity(Gravity.CENTER_VERTICAL);
        rowText = new TextView(context);
        highlightView.addView(rowText);
        rows.addView(highlightView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        scrollView.addView(rows);
        scrollView.setOnTouchListener(new AccessibilityTouchListener(this));
        listPage.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3 * rowHeight));
        fadeOutView = listPage;
        addView(listPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout switchPage = new LinearLayout(context);
        switchPage.setGravity(Gravity.CENTER_VERTICAL);
        toggleText = new TextView(context);
        switchPage.addView(toggleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switchView = new ToggleView(context);
        switchPage.addView(switchView, new LinearLayout.LayoutParams((int) (48 * dp), rowHeight));
        switchPage.setAlpha(0f);
        fadeInView = switchPage;
        addView(switchPage, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));

        rippleView = new AccRippleView(context);
        addView(rippleView, new LayoutParams((int) (64 * dp), (int) (64 * dp), Gravity.CENTER));
        fingerView = new ImageView(context);
        fingerView.setImageResource(R.drawable.grant_guide_hand);
        addView(fingerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        handView = new ImageView(context);
        handView.setImageResource(R.drawable.grant_guide_hand);
        handView.setAlpha(0f);
        addView(handView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    public void setRippleViewText(String text) {
        rowText.setText(text);
    }

    public void setToggleViewText(String text) {
        toggleText.setText(text);
    }

    /** Plays the guide; with loop it starts over after each round. */
    public void startGuideAnimation(boolean loop) {
        this.loop = loop;
        setVisibility(VISIBLE);
        playAnimation(true);
    }

    /** One round; reset puts every view back first. None once the guide's window is gone. */
    public void playAnimation(boolean reset) {
        if (getWindowToken() == null) {
            return;
        }
        if (reset || loop) {
            scrollView.scrollTo(0, 0);
            fadeOutView.setAlpha(1f);
            fadeInView.setAlpha(0f);
            switchView.reset();
            handView.setAlpha(0f);
            handView.setTranslationX(0);
            handView.setTranslationY(0);
            fingerView.setTranslationX(0);
            fingerView.setTranslationY(0);
        }
        float dp = getResources().getDisplayMetrics().density;
        ValueAnimator appear = ValueAnimator.ofFloat(0f, 1f);
        appear.setDuration(300L);
        appear.addUpdateListener(new AccessibilityAlphaListener(this));
        ValueAnimator scroll = ValueAnimator.ofFloat(0f, 100 * dp);
        scroll.setDuration(800L);
        scroll.addUpdateListener(new AccessibilityScrollListener(this));
        ValueAnimator move = ValueAnimator.ofFloat(0f, 1f);
        move.setDuration(400L);
        move.addUpdateListener(new AccessibilityTranslateListener(this, 40 * dp, 0f, 30 * dp, -100 * dp));
        ValueAnimator highlight = ValueAnimator.ofInt(0, 255);
        highlight.setDuration(300L);
        highlight.addUpdateListener(new AccessibilityHlAlphaListener(this));
        ValueAnimator tap = ValueAnimator.ofFloat(0f, 1f);
        tap.setDuration(500L);
        tap.addUpdateListener(new AccessibilityCoefListener(this));
        tap.addListener(new AccessibilityAnimListener(this));
        ValueAnimator turn = ValueAnimator.ofFloat(0f, 1f);
        turn.setDuration(400L);
        turn.addUpdateListener(new CrossfadeUpdateListener(this));
        turn.addListener(new ExpandStartListener(this));
        turn.addListener(new CollapseEndListener(this));
        ValueAnimator hand = ValueAnimator.ofFloat(0f, 1f);
        hand.setDuration(600L);
        hand.addUpdateListener(new TranslateUpdateListener(this, -30 * dp, 20 * dp, 0f));
        if (loop) {
            hand.addListener(new AccessibilityHideListener(this));
        } else {
            hand.addListener(new HideAccessibilityHelperListener(this));
        }
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(appear, scroll, move, highlight, tap, turn, hand);
        running = set;
        set.start();
    }

    /** Stops the guide and hides it. */
    public void hide() {
        loop = false;
        if (running != null) {
            running.cancel();
            running = null;
        }
        rippleView.stopRipple();
        setVisibility(GONE);
    }
}
