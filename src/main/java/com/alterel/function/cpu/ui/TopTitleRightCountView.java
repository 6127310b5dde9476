/*
 * Title-bar widget that inflates its own layout in both constructors and shows a numeric count in
 * it; setCount updates that text view.
 */
package com.alterel.function.cpu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.ui.widget.FontFitTextView;
import com.cmcm.lite.R;

public class TopTitleRightCountView extends LinearLayout
{
    private Context context = null;
    private View contentView = null;
    private FontFitTextView switchText = null;
    private TextView countText = null;

    public TopTitleRightCountView(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }

    public TopTitleRightCountView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews()
    {
        // Each constructor assigns context before this call, since inflation uses it.
        contentView = LayoutInflater.from(context).inflate(
                R.layout.top_title_right_count_layout, null);
        addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        switchText = (FontFitTextView) findViewById(R.id.tv_switch);
        countText = (TextView) findViewById(R.id.tv_size);

    }

    /**
     * Positive counts are shown as text (3 becomes "3"); zero or negative hides the view entirely,
     * so it takes no space. Nothing happens if the layout has no size view.
     */
    public void setCount(int count)
    {
        if(countText != null)
        {
            if(count > 0)
            {
                countText.setVisibility(View.VISIBLE);
                countText.setText(String.valueOf(count));
            } else
            {
                countText.setVisibility(View.GONE);
            }
        }
    }
}
