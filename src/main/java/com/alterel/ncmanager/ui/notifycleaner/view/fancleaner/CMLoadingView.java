package com.alterel.ncmanager.ui.notifycleaner.view.fancleaner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text, shown while a list loads.
 */
public class CMLoadingView extends LinearLayout {
    private final ProgressBar icon;
    private final TextView text;

    public CMLoadingView(Context context) {
        this(context, null);
    }

    public CMLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ProgressBar(context);
        text = new TextView(context);
        addView(icon);
        addView(text);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void stop() {
        hide();
    }

    public void setLoadingText(String loadingText) {
        text.setText(loadingText);
    }

    public void setLoadingIconVisible(int visibility) {
        icon.setVisibility(visibility);
    }
}
