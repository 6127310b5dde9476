package com.alterel.util;

import android.widget.TextView;

/**
 * Styles a title text: its left icon and its text colour, both from resources.
 */
public final class TextViewStyleUtil {
    private TextViewStyleUtil() {
    }

    public static void setIconAndTextColor(TextView textView, int iconRes, int colorRes) {
        textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        textView.setTextColor(textView.getResources().getColor(colorRes));
    }
}
