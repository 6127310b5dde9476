/*
 * Button view that inflates its own layout, looks up the image, fitted text and size views, and
 * installs SwitchBtnTouchListener on itself. After the first draw it resizes once: the image and
 * the whole view take the text label's width, and the text container takes the image's height.
 */
package com.alterel.function.cpu.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.ui.widget.FontFitTextView;
import com.cmcm.lite.R;

public class SwitchBtnView extends RelativeLayout
{

    private View rootView = null;

    ImageView switchImage = null;
    private FontFitTextView switchText = null;
    private TextView sizeText = null;
    private boolean layoutAdjusted = false;

    private int animationDuration = 500;

    private View switchLabel = null;

    public SwitchBtnView(Context context)
    {
        super(context);
        initViews(context);
    }

    public SwitchBtnView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);

    }

    public SwitchBtnView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);

        // layoutAdjusted makes this run once; setLayoutParams requests another layout and draw,
        // which would otherwise repeat the adjustment on every frame. The sizes are read here
        // because they are only known after layout.
        if(!layoutAdjusted && switchImage != null)
        {
            ViewGroup.LayoutParams imageLParam = switchImage
                    .getLayoutParams();
            imageLParam.width = switchLabel.getWidth();
            switchImage.setLayoutParams(imageLParam);

            ViewGroup.LayoutParams lParam = getLayoutParams();
            lParam.width = switchLabel.getWidth();
            setLayoutParams(lParam);
            LayoutParams lParamSize = (LayoutParams) findViewById(
                    R.id.text_layout).getLayoutParams();
            lParamSize.height = switchImage.getHeight();
            findViewById(R.id.text_layout).setLayoutParams(lParamSize);
            layoutAdjusted = true;
        }
    }

    private void initViews(Context context)
    {

        // 初始化页面View
        try
        {
            // Inflation errors are swallowed. rootView then stays null and the method returns, so
            // all child fields stay null and the guard in dispatchDraw skips the adjustment.
            rootView = LayoutInflater.from(context).inflate(
                    R.layout.junk_switch_btn, null);
        } catch (Exception e)
        {

        }

        if(rootView == null)
        {
            return;
        }

        addView(rootView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));

        switchImage = (ImageView) findViewById(R.id.img_switch);
        switchText = (FontFitTextView) findViewById(R.id.tv_switch);
        // The text view doubles as the reference whose width drives the resize in dispatchDraw.
        switchLabel = (View)switchText;
        sizeText = (TextView) findViewById(R.id.tv_size);
        setOnTouchListener(new SwitchBtnTouchListener(this));

    }
}
