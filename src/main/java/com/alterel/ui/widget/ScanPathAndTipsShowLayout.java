/*
 * Shows a scan path title and, in the same slot, a scene tip or a random tip, switching between
 * them with a vertical slide. initViews inflates the layout that supplies pathLayout, pathTitle
 * and the two tip views. switchTip slides the current view up and out while the chosen one slides
 * in from below, and records both views for hideSceneTip. refreshTips may show the safe-clean
 * scene tip, limited by counters and timestamps kept in CmConfigPrefs. dismissTips stops further
 * scene tips and returns to the path title.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.prefs.CmConfigPrefs;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ScanPathAndTipsShowLayout extends RelativeLayout {
	
	/**
	 * 公用的那个path显示layout
	 */
	private RelativeLayout pathLayout = null;
	
	private Context context = null;
	private View layoutView = null;
	private TextView pathTitle = null;
	private TextView randomTip = null;
	private TextView sceneTip = null;
	/**
	 * When non-null, setText queues text through it instead of setting pathTitle directly.
	 * finishAnimation replaces its text, stops it and clears it.
	 */
	private TextScroller titleTextAnimator = null;
	private Timer randomTimer = null;
	private Timer sceneTimer = null;
	private List<String> pathItems = null;
	
	View outgoingView = null;
	View incomingView = null;
	/**
	 * Set once by dismissTips. After that, showSceneTip refuses to show anything.
	 */
	private boolean dismissed = false;
	private View currentView = null;
	private boolean autoShow = true;
	private boolean hidden = false;
	/**
	 * While false, refreshTips resets the consecutive-ignore counter to 0.
	 */
	private boolean commonShown = false;
	/**
	 * Set once a scene tip has been shown, which blocks further scene tips.
	 */
	private boolean sceneShowing = false;
	boolean animating = false;
	private List<String> randomTexts = null;
	private List<String> sceneTexts = null;
	
	public ScanPathAndTipsShowLayout(Context context) {
		super(context);
		attachContext(context);
	}
	
	public ScanPathAndTipsShowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		attachContext(context);
	}
	
	public ScanPathAndTipsShowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attachContext(context);
	}
	
	/**
	 * A null text becomes empty before the suffix is added, so a null text with suffix "..." shows
	 * just "...".
	 */
	public void setText(String text, String suffix) {
		if(text == null) {
			text = "";
		}
		if(suffix != null) {
			text += suffix;
		}
		if (titleTextAnimator != null) {
			titleTextAnimator.queueText(text);
		} else {
			pathTitle.setText(text);
			pathTitle.requestLayout();
		}
		
	}
	
	public void setTextColor(int color) {
		pathTitle.setTextColor(color);
		randomTip.setTextColor(color);
		sceneTip.setTextColor(color);
	}
	
	public void setTextAlpha(float alpha) {
		// View.setAlpha exists only from API 11, so older devices keep full opacity.
		if(Build.VERSION.SDK_INT >= 11) {
			pathTitle.setAlpha(alpha);
			randomTip.setAlpha(alpha);
			sceneTip.setAlpha(alpha);
		}
	}
	
	public void finishAnimation(String finalText) {
		if (titleTextAnimator != null) {
			titleTextAnimator.replaceText(finalText);
			titleTextAnimator.stop();
			titleTextAnimator = null;
		}
	}
	
	public void clearTitle() {
		finishAnimation("");
	}
	
	public void startTitleAnimation() {
		titleTextAnimator = new TextScroller(pathTitle);
	}
	
	public void setAutoShow(boolean flag) {
		autoShow = flag;
		initPathItems();
	}
	
	public void refreshTips() {
		// A scene tip showing the timeout text is replaced by the path title first.
		if (currentView == sceneTip) {
			if (sceneTip.getText().equals(context.getString(R.string.junk_scene_tips_timeout))) {
				switchTip(TIP_SHOW_TYPE.common);
			}
		}
		
		cancelSceneTimer();
		// The safe-clean tip is tried only while it has been shown fewer than 2 times. The counter
		// goes up only when the tip actually appears.
		if (autoShow && isSafeCleanAllowed()) {
			if(showSceneTip(context.getString(R.string.junk_std_safe_clean))) {
				CmConfigPrefs.getInstance(context).incrementSafeCleanTipShowTimes();
			}
		}
		
		if(!commonShown) {
			CmConfigPrefs.getInstance(context).setStdJunkConsecutiveIgnoreTimes(0);
		}
	}
	
	public void dismissTips() {
		if (dismissed) {
			return;
		}
		
		dismissed = true;
		cancelRandomTimer();
		if(randomTip.getVisibility() == View.VISIBLE || sceneTip.getVisibility() == View.VISIBLE) {
			switchTip(TIP_SHOW_TYPE.common);
		}
	}
	
	public void hideSceneTip() {
		// Applies the end state of the last switchTip: the view that slid out is hidden and the
		// one that slid in is shown.
		if (sceneTip.getVisibility() == View.VISIBLE) {
			outgoingView.setVisibility(View.GONE);
			incomingView.setVisibility(View.VISIBLE);
			
			sceneTip.setVisibility(View.GONE);
		}
	}
	
	public void setCommonTextGravity(int g) {
		pathTitle.setGravity(g);
	}
	
	private void cancelRandomTimer() {
		if (randomTimer != null) {
			randomTimer.cancel();
			randomTimer = null;
		}
	}
	
	private void cancelSceneTimer() {
		if (sceneTimer != null) {
			sceneTimer.cancel();
			sceneTimer = null;
		}
	}
	
	private void attachContext(Context context) {
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		layoutView = LayoutInflater.from(context).inflate(R.layout.scan_path_and_tips_layout, null);
		// Inflated without a root, so the view's parameters come only from the ones given here.
		addView(layoutView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		pathLayout = (RelativeLayout)layoutView.findViewById(R.id.path_layout);
		pathTitle = (TextView)layoutView.findViewById(R.id.tv_path_title);
		currentView = pathLayout;
		randomTip = (TextView)layoutView.findViewById(R.id.tv_radom_tip);
		sceneTip = (TextView)layoutView.findViewById(R.id.tv_scene_tip);
	
		titleTextAnimator = new TextScroller(pathTitle);
	}
	
	 private void initPathItems() {
		pathItems = new ArrayList<String>();
	}
	
	private boolean showSceneTip(String text)
	{
		// Refuses when tips were dismissed, a scene tip was already shown, or the random tip was
		// the last view slid in.
		if (dismissed || sceneShowing || incomingView == randomTip) {
			return false;
		}
		
		if (!isSceneTipDue()) {
			return false;
		}
		
		sceneTip.setText(text);
		// If the scene tip is already visible, only its text changes.
		if(sceneTip.getVisibility() == View.GONE) {
			switchTip(TIP_SHOW_TYPE.scene);
		}
		
		// Posts a runnable on the main looper 6000 ms later. It then stores the show time that
		// isSceneTipDue checks.
		new Handler(context.getMainLooper()).postDelayed(new ScanTipShowRunnable(ScanPathAndTipsShowLayout.this), 6000);
		sceneShowing = true;
		CmConfigPrefs.getInstance(context).setStdJunkSceneTipShowTime(System.currentTimeMillis());
		return true;
	}
	
	/**
	 * Ignored while animating is set or when the chosen view is already current. currentView is
	 * updated before the 500 ms slides start. The outgoing view moves from 0 to minus the inflated
	 * layout's height, and the incoming view moves from plus that height to 0.
	 */
	void switchTip(TIP_SHOW_TYPE type) {
		
		if (animating) {
			return;
		}
		
		outgoingView = currentView;
		
		if (type == TIP_SHOW_TYPE.radom) {
			incomingView = randomTip;
		} else if (type == TIP_SHOW_TYPE.common) {
			incomingView = pathLayout;
		} else {
			incomingView = sceneTip;
		}
		
		if(outgoingView == incomingView) {
			return;
		}
		
		currentView = incomingView;
		
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -layoutView.getHeight());
		animation.setDuration(500);
		animation.setAnimationListener(new ScanTipHideListener(this));
		outgoingView.startAnimation(animation);
	
		TranslateAnimation animation2 = new TranslateAnimation(0, 0, layoutView.getHeight(), 0);
		animation2.setDuration(500);
		animation2.setAnimationListener(new ScanTipShowAnimationListener(this));
		incomingView.startAnimation(animation2);
	}
	

	private boolean isSafeCleanAllowed() {
		return (CmConfigPrefs.getInstance(context).getSafeCleanTipShowTimes() < 2);
	}
	
	/**
	 * Example: a random tip 10 hours ago gives false. No random time (-1) and a scene tip 30 hours
	 * ago gives true. A stored -1 skips the check it belongs to.
	 */
	private boolean isSceneTipDue() {
		Long lastShowTime = CmConfigPrefs.getInstance(context).getStdJunkSceneTipShowTime();
		Long lastRadomShowTime = CmConfigPrefs.getInstance(context).getStdJunkRadomTipShowTime();
		long now = System.currentTimeMillis();
		if (lastRadomShowTime != -1 && ((now - lastRadomShowTime) < 24 * 60 * 60 * 1000)) { // 24hours
			return false;
		}
		
		if (-1 == lastShowTime) {
			return true;
		}
		
		return ((now - lastShowTime) >= 24 * 60 * 60 * 1000);
	}

	enum TIP_SHOW_TYPE {common, radom, scene};
}
