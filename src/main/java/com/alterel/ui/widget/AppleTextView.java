package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title button whose text changes back and forth between two texts every two seconds while it
 * is on screen.
 */
public class AppleTextView extends TextView {
    private static final long CHANGE_INTERVAL = 2000;

    private CharSequence firstText;
    private CharSequence secondText;
    private boolean showingFirst = true;

    private final Runnable changeRunnable = new Runnable() {
        @Override
        public void run() {
            showingFirst = !showingFirst;
            setText(showingFirst ? firstText : secondText);
            postDelayed(this, CHANGE_INTERVAL);
        }
    };

    public AppleTextView(Context context) {
        super(context);
    }

    public AppleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChangeText(String first, String second) {
        firstText = first;
        secondText = second;
        showingFirst = true;
        setText(first);
        removeCallbacks(changeRunnable);
        if (isAttachedToWindow()) {
            postDelayed(changeRunnable, CHANGE_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (secondText != null) {
            postDelayed(changeRunnable, CHANGE_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(changeRunnable);
        super.onDetachedFromWindow();
    }
}
