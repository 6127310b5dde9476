package com.calvimex.ad.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of stars: as many as setStarNum gives, the first rating of them filled.
 */
public class AppRatingView extends LinearLayout {
    private static final int FILLED = 0xFFFFB300;
    private static final int EMPTY = 0xFFBDBDBD;

    private int rating;

    public AppRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStarNum(int num) {
        removeAllViews();
        for (int i = 0; i < num; i++) {
            TextView star = new TextView(getContext());
            star.setText("\u2605");
            addView(star);
        }
        setRating(rating);
    }

    public void setRating(int rating) {
        this.rating = rating;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? FILLED : EMPTY);
        }
    }
}
