package com.alterel.function.security.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tag under a finding's title: red for a virus, yellow for a milder threat, plain otherwise.
 */
public class SubDescriptionTextView extends TextView {
    private boolean red;
    private boolean yellow;

    public SubDescriptionTextView(Context context) {
        super(context);
    }

    public SubDescriptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRedBackground(boolean red) {
        this.red = red;
        updateBackground();
    }

    public void setYellowBackground(boolean yellow) {
        this.yellow = yellow;
        updateBackground();
    }

    private void updateBackground() {
        if (red) {
            setBackgroundColor(0x33FF0000);
        } else if (yellow) {
            setBackgroundColor(0xFFFFD54F);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
