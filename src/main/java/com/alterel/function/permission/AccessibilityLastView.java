/*
 * Shows the final panel of the guide and holds its toggle. It inflates its own layout and lets the
 * helper view reset its vertical offset and toggle state or replace its tip text.
 */
package com.alterel.function.permission;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.cmcm.lite.R;

/**
 * Last step of the accessibility guide, holding the toggle.
 */
public class AccessibilityLastView extends FrameLayout {
    
    private ToggleView toggleView;

    public AccessibilityLastView(Context context) {
        // Chains to the three-argument constructor, so the layout is inflated in one place only.
        this(context, null);
    }

    public AccessibilityLastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccessibilityLastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        inflater.inflate(R.layout.accessibility_last_view, this, true);
        toggleView = (ToggleView) findViewById(R.id.accsly_toggle_view);
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void reset() {

        // setTranslationY exists from API 11; this moves the panel back to zero vertical offset
        // before it is shown again.
        if (Build.VERSION.SDK_INT >= 11) {
            setTranslationY(0);
        }
        // Clears the toggle's checked and locked flags, its coef and its colours, then redraws it.
        toggleView.reset();
    }
    
    public void setToggleViewText(String text) {
        // A null or empty text keeps the text from the layout.
        if (text != null && !text.isEmpty()) {
            TextView curTipsView = (TextView) findViewById(R.id.accsly_last_tip_text);
            curTipsView.setText(text); 
        }
    }
}
