/*
 * Title bar inflated from a layout resource into itself. Its title text acts as the back control
 * and its right part acts as the menu control. Both views send clicks to this layout's onClick,
 * which maps the view id to onClickTitleBack or onClickTitleMenu on the registered listener. With
 * no listener the click is dropped. The style methods change the title's icon and text color and
 * the bar's background.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.util.TextViewStyleUtil;
import com.cmcm.lite.R;

public class CommonTitleLayout extends RelativeLayout implements View.OnClickListener {

	private OnTitleClickListener titleClickListener;
	private TextView titleText;
    private View rightPart;
	public interface OnTitleClickListener {
		void onClickTitleBack();
        void onClickTitleMenu();
	}

	public CommonTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.common_title_layout, this);

		// Requests the full parent width and the content's height.
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		findViews();
	}

	/**
	 * Must run after the inflate above, since both ids live in the inflated layout.
	 */
	private void findViews() {
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setOnClickListener(this);

        rightPart = findViewById(R.id.right_part);
        rightPart.setOnClickListener(this);
	}

    public void setOnTitleClickListener(OnTitleClickListener listener){
        this.titleClickListener = listener;
    }

	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}

	/**
	 * Overload taking a drawable resource id and forwarding the loaded Drawable to the Drawable
	 * version.
	 */
	public void setBackgroundDrawable(int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		setBackgroundDrawable(drawable);
	}

    public View getRightPart() {
        return rightPart;
    }

    /**
     * 显示右侧部分，或隐藏但保留其占位
     */
    public void setRightPartVisible(boolean visible) {
        rightPart.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

	public void setMenuIconResource(int resColor) {
		// Looks up the menu icon view on each call and sets the given resource as its image.
		ImageView left = (ImageView) findViewById(R.id.menu_icon);
		left.setImageResource(resColor);
	}

	public void useGrayTitleStyle() {
	    TextViewStyleUtil.setIconAndTextColor( titleText, R.drawable.icon_back_gray,
	            R.color.main_text_gray );
	}
	
    public void useWhiteTitleStyle() {
        TextViewStyleUtil.setIconAndTextColor( titleText, R.drawable.title_btn_left_selector,
                R.color.white );
    }

    /** White title over the screen's own background. */
    public void setTransparentStyle() {
        setBackgroundColor(Color.TRANSPARENT);
        useWhiteTitleStyle();
    }
    
    
    @Override
    public void onClick(View v) {
        // Ids other than the two wired in findViews fall through without effect.
        switch (v.getId()) {
            case R.id.title_text:{
                 if (titleClickListener!=null){
                     titleClickListener.onClickTitleBack();
                 }
                break;     
            }
            case R.id.right_part:{
                if (titleClickListener!=null){
                    titleClickListener.onClickTitleMenu();
                }
               break;     
           }       
                
        }
        
    }

}
