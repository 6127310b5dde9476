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

import com.a.a.a_2;
import com.a.a.ac;
import com.a.a.d_2;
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
    private a_2 running;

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
        ac appear = ac.b(0f, 1f);
        appear.c(300L);
        appear.a(new AccessibilityAlphaListener(this));
        ac scroll = ac.b(0f, 100 * dp);
        scroll.c(800L);
        scroll.a(new AccessibilityScrollListener(this));
        ac move = ac.b(0f, 1f);
        move.c(400L);
        move.a(new AccessibilityTranslateListener(this, 40 * dp, 0f, 30 * dp, -100 * dp));
        ac highlight = ac.b(0, 255);
        highlight.c(300L);
        highlight.a(new AccessibilityHlAlphaListener(this));
        ac tap = ac.b(0f, 1f);
        tap.c(500L);
        tap.a(new AccessibilityCoefListener(this));
        tap.a(new AccessibilityAnimListener(this));
        ac turn = ac.b(0f, 1f);
        turn.c(400L);
        turn.a(new CrossfadeUpdateListener(this));
        turn.a(new ExpandStartListener(this));
        turn.a(new CollapseEndListener(this));
        ac hand = ac.b(0f, 1f);
        hand.c(600L);
        hand.a(new TranslateUpdateListener(this, -30 * dp, 20 * dp, 0f));
        if (loop) {
            hand.a(new AccessibilityHideListener(this));
        } else {
            hand.a(new HideEndListener2(this));
        }
        d_2 set = new d_2();
        set.b(appear, scroll, move, highlight, tap, turn, hand);
        running = set;
        set.a();
    }

    /** Stops the guide and hides it. */
    public void hide() {
        loop = false;
        if (running != null) {
            running.b();
            running = null;
        }
        rippleView.stopRipple();
        setVisibility(GONE);
    }
}
