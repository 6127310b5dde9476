/*
 * TextView that keeps a float and shows it zero-padded to seven characters with two decimals.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NumBeatTextView extends TextView {

    float number;
    int   durationMs = 1500;

    public NumBeatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(float num) {
        number = num;
        // For example, 3.5 shows as 0003.50 and 123.456 as 0123.46.
        setText(String.format("%1$07.2f", num ));
    }
}
