/*
 * Result cover made of an expanding circle, a switchable top icon container and a finish mark, all
 * inflated from one layout into this view. Construction starts the circle's expand animation at
 * once. Later, startCoverAnimation restarts it and stopCoverAnimation cancels it, and setIconIndex
 * picks which child of the top animator is shown. On screens at most 480 wide, the circle and both
 * top child containers are shrunk.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alterel.function.power.acc.ui.CircleBackgroundView;
import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;
import com.nineoldandroids.view.ViewHelper;

public final class CoverAnimLayout extends RelativeLayout {
	private View rootView;

	private CircleBackgroundView circleImage;
	private ImageView iconBgImage;

	/**
	 * 打勾
	 */
	private ImageView resultImage;

	private CmViewAnimator topAnimator;

	private ImageView iconImage;

	private int animDuration = 400;
	
	private AnimCallback callback;

	public interface AnimCallback {
	}

	public CoverAnimLayout(Context context) {
		super(context);
		initView();
	}

	public CoverAnimLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CoverAnimLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public synchronized void setCallback(AnimCallback callback) {
		this.callback = callback;
	}

	private void initView() {
		// With this view as root, the inflater attaches the layout and returns this view itself,
		// so lookups through rootView search the inflated children.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.result_view_cover_anim_layout, this);
		
		boolean smallScreen = DensityUtils.getScreenWidth() <= 480;

		circleImage = (CircleBackgroundView) rootView.findViewById(R.id.result_view_cover_circle_img);
		if (circleImage != null) {
			circleImage.startExpandAnim();
		}

		if (smallScreen) {
			// The circle becomes 200 dp square and each top child container 100 dp square; the
			// containers sit in a FrameLayout, hence that params cast.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) circleImage.getLayoutParams();
			params.width = DensityUtils.dpToPx(200);
			params.height = DensityUtils.dpToPx(200);
			circleImage.setLayoutParams(params);

			RelativeLayout child1 = (RelativeLayout) rootView.findViewById(R.id.result_view_top_child_container1);
			FrameLayout.LayoutParams lpchild1 = (FrameLayout.LayoutParams) child1.getLayoutParams();
			lpchild1.width = DensityUtils.dpToPx(100);
			lpchild1.height = DensityUtils.dpToPx(100);
			child1.setLayoutParams(lpchild1);

			RelativeLayout child2 = (RelativeLayout) rootView.findViewById(R.id.result_view_top_child_container2);
			FrameLayout.LayoutParams lpchild2 = (FrameLayout.LayoutParams) child2.getLayoutParams();
			lpchild2.width = DensityUtils.dpToPx(100);
			lpchild2.height = DensityUtils.dpToPx(100);
			child2.setLayoutParams(lpchild2);
		}

		topAnimator = (CmViewAnimator) rootView.findViewById(R.id.result_view_top_circle_container);
		// Child 0 is shown first, until setIconIndex picks another.
		topAnimator.setDisplayedChild(0);

		resultImage = (ImageView) rootView.findViewById(R.id.result_view_cover_result_img);
		iconBgImage = (ImageView) rootView.findViewById(R.id.result_view_cover_icon_bg_img);
		// The icon background is drawn at 20% opacity through ViewHelper.
		ViewHelper.setAlpha(iconBgImage, 0.2f);
		iconImage = (ImageView) rootView.findViewById(R.id.result_view_cover_icon_img);
		resultImage.setImageResource(R.drawable.cm_result_logo_finish);
	}

	public void setFunctionIcon(int resId) {
		if (iconImage != null) {
			iconImage.setImageResource(resId);
		}
	}

	public void setIconIndex(int index) {
		topAnimator.setDisplayedChild(index);
	}

	/** Runs the circle's expanding waves behind the icon. */
	public void startCoverAnimation() {
		if (circleImage != null) {
			circleImage.startExpandAnim();
		}
	}

	public void stopCoverAnimation() {
		if (circleImage != null) {
			circleImage.cancelExpandAnim();
		}
	}
}
