/*
 * Lifts a view out of its parent into its own WindowManager window, placed at the view's screen
 * position and sized to its measured size, with optional dimming behind it and closing on an
 * outside touch. The static methods keep at most one mask in instance. showMask builds the mask,
 * applies the modal, dim, alpha and outside-close settings to layoutParams, and then attach moves
 * the view into this group and adds the window. detach and dismiss remove the window and add the
 * view back to its recorded parent. The setup methods only change layoutParams or fields, so they
 * must run before attach adds the window.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class WindowMaskView extends ViewGroup
{

	//	Features: attach & detach view from window.
	//			  adjust mask view position to fit to original view.
	//			  auto restore view's original parent. 
	
	/**
	 * outside touch listener
	 */
	public interface OutsideTouchListener {
		public void onOutsideTouch(View view);
	}
	/**
	 * True between a successful attach and the next detach; it keeps each of them from running
	 * twice.
	 */
	private boolean attached = false;
	private WindowManager.LayoutParams layoutParams;
	private View maskedView = null;
	/**
	 * Parent found at construction time; null if the view had no ViewGroup parent, in which case
	 * detach adds the view nowhere.
	 */
	private ViewGroup originalParent = null;


	/*************************/
	/* Local Functions       */
	/*************************/
	
	private static WindowMaskView instance;
	
	public static void show(View view, float sysAlpha, float maskAlpha)
	{
		showMask(view, sysAlpha, maskAlpha, true, false, null);
	}
	
	public static void showNonModal(View view, float sysAlpha, float maskAlpha)
	{
		showMask(view, sysAlpha, maskAlpha, false, false, null);
	}
	
	public static void showWithOutsideListener(View view, float sysAlpha, float maskAlpha, OutsideTouchListener listener)
	{
		showMask(view, sysAlpha, maskAlpha, true, true, listener);
	}
	
	/**
	 * Does nothing when the view is null or a mask is already showing, so a second show before
	 * dismiss is ignored rather than replacing the first.
	 */
	public static void showMask(View view, float sysAlpha, float maskAlpha, boolean bModal,
			boolean bOutsideTouchClose, OutsideTouchListener listener)
	{
		if(view != null && instance == null)
		{
			instance = new WindowMaskView(view);
			instance.setupMaskModal(bModal);
			instance.setupMaskDim(maskAlpha);
			instance.setupViewAlpha(sysAlpha);
			instance.setupOutsideClose(bOutsideTouchClose, listener);
			instance.attach();
		}
	}
	
	
	/**
	 * Does nothing when no mask is showing; otherwise it detaches the mask and clears instance, so
	 * a later show can build a new one.
	 */
	public static void dismiss()
	{
		if(instance == null)
			return;
		instance.detach();
		instance = null;
	}
	/**
	 * Construction, setup masked view.
	 *
	 */
	public WindowMaskView(View view)
	{
		super(view != null ? view.getContext() : null);
		setupMaskView(view);
	}
	
	/**
	 * setup mask view!
	 *
	 */
	private void setupMaskView(View view)
	{
		if(view == null)
			return;
		maskedView = view;
		
		if(maskedView.getParent() instanceof ViewGroup)
		{
			originalParent = (ViewGroup)maskedView.getParent();
		}
		
		layoutParams = new WindowManager.LayoutParams();
		// LEFT|TOP gravity makes x and y absolute offsets from the top-left corner, matching the
		// values from getLocationOnScreen.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.type = 1000;
		// The flags start with outside-touch watching only; setupMaskModal and setupMaskDim then
		// set or clear their own bits.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
		
		int[] location = {0, 0};
		maskedView.getLocationOnScreen(location);
		
		layoutParams.x = location[0];
		layoutParams.y = location[1];
		
		// The view must already have LayoutParams. A WRAP_CONTENT dimension is re-measured without
		// limits, and any other keeps the view's current size exactly; e.g. a 400 px MATCH_PARENT
		// width with a WRAP_CONTENT height gives a window 400 wide and as tall as the content
		// asks.
		ViewGroup.LayoutParams lpara = maskedView.getLayoutParams();
		int wspec, hspec;

		
		if(lpara.width == ViewGroup.LayoutParams.WRAP_CONTENT)
			wspec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		else
			wspec = MeasureSpec.makeMeasureSpec(maskedView.getWidth(), MeasureSpec.EXACTLY);
		
		if(lpara.height == ViewGroup.LayoutParams.WRAP_CONTENT)
			hspec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		else
			hspec = MeasureSpec.makeMeasureSpec(maskedView.getHeight(), MeasureSpec.EXACTLY);
		
		maskedView.measure(wspec, hspec);
		
		layoutParams.width = maskedView.getMeasuredWidth();
		layoutParams.height = maskedView.getMeasuredHeight();

	}
	
	// setup modal
	public void setupMaskModal(boolean bModal)
	{
		// Non-modal sets FLAG_NOT_TOUCH_MODAL, so touches outside the window pass to the windows
		// behind; modal clears it, so the mask window receives them.
		if(!bModal)
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		else
			layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
	}
	
	// setup window dim
	public void setupMaskDim(float amount)
	{
		// Clamped to the range 0 to 1, e.g. 1.5 becomes 1; a value of 0 also clears
		// FLAG_DIM_BEHIND, so nothing behind is dimmed.
		if(amount < 0)
			amount = 0;
		else if(amount > 1)
			amount = 1;
		
		layoutParams.dimAmount = amount;
		if(amount != 0)
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		else
			layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	}
	
	// setup overall window alpha.
	public void setupViewAlpha(float alpha)
	{
		// Clamped to the range 0 to 1, e.g. -0.2 becomes 0, and applied to the whole window.
		if(alpha < 0)
			alpha = 0;
		else if(alpha > 1)
			alpha = 1;
		
		layoutParams.alpha = alpha;
	}
	
	// setup: outside touch close.
	
	private boolean outsideClose = false;
	private OutsideTouchListener outsideListener = null;
	/**
	 * Only stores the settings; onTouchEvent reads them.
	 */
	public void setupOutsideClose(boolean bOutsideClose, OutsideTouchListener listener)
	{
		outsideClose = bOutsideClose;
		outsideListener = listener;
	}
	
	// local attach.
	public void attach()
	{
		// The view must leave its old parent before addView here, because a view can have only one
		// parent.
		if(maskedView == null || attached)
			return;
		
		attached = true;
		
		if(originalParent != null)
			originalParent.removeView(maskedView);
		
		addView(maskedView);
		
		
		
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		try
		{
			// Failure to add the window is logged; the view is then returned to its original
			// parent and attached is cleared.
			wm.addView(this, layoutParams);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// On failure the move is undone: attached is cleared and the view goes back to its
			// recorded parent.
			attached = false;
			removeView(maskedView);
			if(originalParent != null)
				originalParent.addView(maskedView);
		}
	}
	
	// local detach.
	public void detach()
	{
		if(maskedView == null || !attached)
			return;
		
		// detach leaves instance unchanged; dismiss both detaches and clears it.
		attached = false;
		
		WindowManager wm = (WindowManager)maskedView.getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.removeView(this);
		removeView(maskedView);
		
		if(originalParent != null)
			originalParent.addView(maskedView);
	}
	

	
	/****************************************/
	/* override ViewGroup	            	*/
	/****************************************/
	
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) 
	{
		if(maskedView == null)
			return;	// nothing need to do!
		
		// The window size comes from the incoming specs, and the child is measured to the same
		// size through getChildMeasureSpec with no padding.
		int wsize = getDefaultSize(0, widthMeasureSpec);
		int hsize = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(wsize, hsize);
		
		wsize = getChildMeasureSpec(widthMeasureSpec, 0, wsize);
		hsize = getChildMeasureSpec(heightMeasureSpec, 0, hsize);
		
		maskedView.measure(wsize, hsize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		if(maskedView == null)
			return;	// nothing need to do!
		
		// The masked view fills this group from 0,0.
		maskedView.layout(0, 0, r - l, b - t);	
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only down events are checked, and only when outside-close is on.
		if(outsideClose && event.getAction() == MotionEvent.ACTION_DOWN)
		{
			float x = event.getX();
			float y = event.getY();
			// A down outside this view's edges detaches the mask, clears instance if it is this
			// mask, then passes the masked view to the listener.
			if(x < getLeft() || x > getRight() || y < getTop() || y > getBottom())
			{
				// outside touch.
				detach();
				
				if(this == instance)
					instance = null;
				
				if(outsideListener != null)
					outsideListener.onOutsideTouch(maskedView);
				
				return true;
			}
		}
		
		// All other touches return false, so this group doesn't consume them.
		return false;
		
	}


}
