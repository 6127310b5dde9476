/*
 * A text view whose LinkSpan links draw in the link color without underline and show a background
 * while pressed. Every constructor installs a LinkTouchListener, which sets that pressed state and
 * fires clicks.
 */
package com.alterel.ncmanager.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class LinkTextView extends TextView {

    public LinkTextView(Context context) {
        super(context);
        setupTouch();
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouch();
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupTouch();
    }

    private void setupTouch() {
        // The view is passed twice: once as the view to redraw and once as the view whose layout
        // is hit-tested.
        setOnTouchListener(new LinkTouchListener(this, this));
    }

    public abstract static class LinkSpan extends ClickableSpan {

        private boolean pressed;

        public void setPressedState(boolean isPressed) {
            this.pressed = isPressed;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ds.linkColor);
            // The 0xffe3e3e3 background is drawn only while setPressedState(true) is in effect; 0
            // draws no background.
            ds.bgColor = pressed ? 0xffe3e3e3 : 0;
            ds.setUnderlineText(false);
        }
    }
}
