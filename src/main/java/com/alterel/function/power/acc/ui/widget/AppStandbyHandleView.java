/*
 * Shows the auto-standby result: construction inflates the layout, shrinks the cover number on
 * narrow screens, shows the stored standby time on the cover and sets that stored value back to
 * zero, and builds a result layout driven by a ResultAnimator. show() reveals the content, either
 * sliding it in or after a 200 ms delayed task, and records the start time and whether this is the
 * first result page. startShowAnimation() plays the cover animation and posts a task two seconds
 * later, while showResultView() swaps in the result layout with a slide. stopAndReport() turns the
 * time since show() into the stay time and reports card actions.
 */
package com.alterel.function.power.acc.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.config.SettingsManager;
import com.alterel.result.anim.AnimationType;
import com.alterel.result.anim.ResultAnimator;
import com.alterel.bitloader.BitmapLoader;
import com.alterel.function.power.acc.ui.CoverShadowTextView;
import com.alterel.function.power.acc.ui.StandbyHelper;
import com.alterel.function.power.acc.ui.StandbyListener;
import com.alterel.ui.widget.CoverAnimLayout.AnimCallback;
import com.alterel.ui.widget.CoverAnimLayout;
import com.alterel.ui.widget.FontFitTextView;
import com.alterel.ui.widget.PublicResultLayout;
import com.alterel.util.DisplayUtils;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.List;

public class AppStandbyHandleView extends FrameLayout
		implements StandbyListener, AnimCallback {
	private View rootView;
	private Context context;
	private CoverAnimLayout animLayout;
	private CoverShadowTextView numberView;
	private FontFitTextView actionText;
	private TextView summaryView;
	View contentView;
	/**
	 * Makes show() run its body only once, and makes stopAndReport() report only after show() has
	 * run.
	 */
	private boolean shown;
	/**
	 * Incremented once per onAppsLoaded() call.
	 */
	private int updateCount;
	private Animation slideAnimation;
	StandbyCallback callback;
	/**
	 * Set to the app count on each load and decremented once per icon callback.
	 */
	private int iconsRemaining = 0;
	private int appCount = 0;
	private boolean resultPageFlag = false;
	private boolean resultPageSecondFlag = true;
	private boolean showResultPage = true;
	/**
	 * Must be set before show(), which reads it to choose between the slide animation and the
	 * delayed task.
	 */
	private boolean needSlideAnimation = false;
	PublicResultLayout resultLayout = null;
	/**
	 * Copy of the stored standby time, kept because updateStandbyText() resets the stored value to
	 * 0 and showResultView() formats this copy later.
	 */
	private int standbySeconds = 0;
	private ResultAnimator resultAnimator = null;
	/**
	 * Set in show(); stopAndReport() subtracts it from the current time to get the stay time.
	 */
	private long startTime = 0;
	/**
	 * Holds the first-result-page setting as read in show(); the default true applies only until
	 * then.
	 */
	private boolean needsReset = true;

	public AppStandbyHandleView(Context context) {
		super(context);

		init(context);
	}

	public AppStandbyHandleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public void setCallback(StandbyCallback callback) {
		this.callback = callback;
	}

	private void init(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(
				R.layout.app_standby_handle_view, this);
		// Screens 480 wide or narrower get smaller margins and text sizes for the cover number
		// below.
		boolean i = (DisplayUtils.getScreenWidth() <= 480);
		this.contentView = rootView.findViewById(R.id.power_handle_content);
		animLayout = (CoverAnimLayout) rootView
				.findViewById(R.id.app_handle_anim);
		animLayout.setFunctionIcon(R.drawable.deep_sleep_cover);
		animLayout.setCallback(this);
		summaryView = (TextView) rootView.findViewById(R.id.power_consum);
		summaryView.setText(this.context.getString(R.string.auto_standby_done_summary));
		// cover
		rootView.findViewById(R.id.cover_title).setVisibility(View.GONE);
		actionText = (FontFitTextView) rootView.findViewById(R.id.power_action_text);
		actionText.setText(this.context.getResources().getString(R.string.power_cpu_clean_short_tmp));
		actionText.setOnClickListener(new ActionClickListener(this));
		numberView = (CoverShadowTextView) rootView.findViewById(R.id.cover_number);
		// The cover shows "0" until updateStandbyText() sets the stored time.
		numberView.setNumber("0", false);
		numberView.setNeedShader(true);
		if (i) {
			android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) this.animLayout.getLayoutParams();
			layoutParams.topMargin = DisplayUtils.dip2px(3);
			this.animLayout.setLayoutParams(layoutParams);
			layoutParams = (android.widget.RelativeLayout.LayoutParams) this.numberView.getLayoutParams();
			layoutParams.height = DisplayUtils.dip2px(45);
			layoutParams.topMargin = DisplayUtils.dip2px(5);
			this.numberView.setLayoutParams(layoutParams);
			this.numberView.setUnitTextSize(DisplayUtils.dip2px(11.25f));
			this.numberView.setExtraTextSize(DisplayUtils.dip2px(15));
			this.numberView.setMaxTextSize(DisplayUtils.dip2px(45), true);
		} else {
			this.numberView.setUnitTextSize(DisplayUtils.dip2px(13.75f));
			this.numberView.setExtraTextSize(DisplayUtils.dip2px(18.333334f));
			this.numberView.setMaxTextSize(DisplayUtils.dip2px(55), true);
		}
		// Runs inside the constructor, before any setter can be called, so showResultPage still
		// holds its default true and both flags are always read here.
		if (showResultPage) {
			resultPageFlag = SettingsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getResultPageFlag();
			resultPageSecondFlag = SettingsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getResultPageSecondFlag();
		}
		// Source 2 selects the standby icon; the top text stays empty until showResultView() fills
		// it.
		resultLayout = new PublicResultLayout(this.context, 2, "");
		resultLayout.setCallback(new ResultLayoutCallback(this));
		resultAnimator = new ResultAnimator(this.context, resultLayout);
		resultAnimator.setCallback(new ResultAnimatorCallback(this));
		resultAnimator.setAnimationType(AnimationType.STANDBY);
		// Must run after summaryView and numberView are looked up, because it writes into both.
		updateStandbyText();
	}

	public void setNeedSlideAnimation(boolean needSlideAnimation) {
		this.needSlideAnimation = needSlideAnimation;
	}

	public void setShowResultPage(boolean showResultPage) {
		this.showResultPage = showResultPage;
	}

	/**
	 * When the result page is turned off this only calls onReset(), which does nothing.
	 */
	final void startShowAnimation() {
		if (showResultPage) {
			animLayout.startCoverAnimation();
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one, such as the UI thread.
			new Handler().postDelayed(new DelayedShowTask(this), 2000);
		} else {
			onReset();
		}
	}

	private void refreshViews(boolean z) {
		showResultView(z);
		hideCoverViews(z);
	}

	/**
	 * z picks the container: true attaches the result layout to power_handle_root, false to
	 * power_handle_result_layout.
	 */
	private void showResultView(boolean z) {
		ViewGroup viewGroup;
		if (z) {
			viewGroup = (RelativeLayout) findViewById(R.id.power_handle_root);
		} else {
			viewGroup = (FrameLayout) findViewById(R.id.power_handle_result_layout);
		}
		// Removes the layout from this container before adding it again; addView() throws if the
		// view already has a parent.
		if (!(resultLayout == null || viewGroup == null)) {
			viewGroup.removeView(resultLayout);
		}
		Context applicationContext = MoSecurityApplication.getInstance().getApplicationContext();
		// The text begins with a space, and minutes are shown only from 60 s up; for example 75 s
		// gives " 1 <min> 15 <seconds plural>", and 5 s gives " 5 <seconds plural>".
		String standByTimeText = " ";
		if (standbySeconds > 0) {
			int minute = 0;
			if (standbySeconds >= 60) {
				minute = standbySeconds / 60;
			}
			int second = standbySeconds - (minute * 60);
			if (minute >= 1) {
				standByTimeText += minute + " ";
				standByTimeText += applicationContext.getString(R.string.auto_standby_text_min) + " ";
			}
			standByTimeText = standByTimeText + second + " ";
			if (second > 1) {
				standByTimeText += applicationContext.getString(R.string.auto_standby_text_seconds_plural);
			} else if (second == 1) {
				standByTimeText += applicationContext.getString(R.string.auto_standby_text_seconds_singular);
			}
		}
		// The result layout parses this text as HTML.
		String topTipText = applicationContext.getString(R.string.auto_standby_cover_summary, standByTimeText);
		resultLayout.setTopTipTextContent(topTipText);
		if (viewGroup != null) {
			viewGroup.addView(resultLayout);
		}
		Animation loadAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_to_left);
		loadAnimation.setAnimationListener(new SlideEndListener(this));
		// The result animator starts before the slide animation on the same layout.
		resultAnimator.start();
		resultLayout.startAnimation(loadAnimation);
		resultLayout.reportPageShown();
		this.actionText.setText("");
	}

	/**
	 * Null checks let this run even if a lookup in init() found no view.
	 */
	private void hideCoverViews(boolean z) {
		if (this.animLayout != null) {
			this.animLayout.setVisibility(View.GONE);
		}
		if (this.summaryView != null) {
			this.summaryView.setVisibility(View.GONE);
		}
		if (this.numberView != null) {
			this.numberView.setVisibility(View.GONE);
		}
	}

	/**
	 * Splits the stored seconds into minutes and seconds: 125 shows 2 with the minute unit plus a
	 * sub-number of 5 seconds, 120 shows only 2 minutes, and 45 shows only 45 seconds.
	 */
	private void updateStandbyText() {
		int seconds = SettingsManager.getInstance(this.context).getStandbyTime();
		this.standbySeconds = seconds;
		if (seconds > 0) {
			int i = 0;
			if (seconds >= 60) {
				i = seconds / 60;
			}
			seconds -= i * 60;
			Context applicationContext = MoSecurityApplication.getInstance().getApplicationContext();
			String minPlurality = "";
			String secondPlurality = "";
			if (i >= 1) {
				minPlurality = applicationContext.getString(R.string.auto_standby_text_min);
			}
			if (seconds > 1) {
				secondPlurality = applicationContext.getString(R.string.auto_standby_text_seconds_plural);
			} else if (seconds == 1) {
				secondPlurality = applicationContext.getString(R.string.auto_standby_text_seconds_singular);
			}
			// The summary gets an empty time argument because numberView shows the time itself.
			this.summaryView.setText(this.context.getString(R.string.auto_standby_cover_summary, ""));
			if (this.numberView != null) {
				this.numberView.setExtra("", false);
				this.numberView.setVisibility(View.VISIBLE);
				// Uses the sub-number only when both minutes and seconds are at least 1; otherwise
				// it shows whichever one is nonzero.
				if (i < 1 || seconds < 1) {
					if (i >= 1) {
						this.numberView.setNumber(String.valueOf(i), false);
						this.numberView.setUnit(minPlurality, false);
					} else if (seconds >= 1) {
						this.numberView.setNumber(String.valueOf(seconds), false);
						this.numberView.setUnit(secondPlurality, false);
					}
				} else {
					this.numberView.setNumber(String.valueOf(i), false);
					this.numberView.setUnit(minPlurality, false);
					this.numberView.setSubNumber(String.valueOf(seconds), secondPlurality, false);
				}
				this.numberView.invalidate();
			}
			// Resets the stored time so the same value is read only once; showResultView() uses
			// the copy in standbySeconds.
			SettingsManager.getInstance(this.context).setStandbyTime(0);
			return;
		}
		// If no time is stored, the summary is hidden and the number keeps its initial "0".
		this.summaryView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onAppsLoaded(List<String> list, int totalMemory) {
		// A null list counts as zero apps.
		this.appCount = list == null ? 0 : list.size();
		this.iconsRemaining = this.appCount;
		this.updateCount++;
	}

	@Override
	public void onIconLoaded(String pkgName, int position, int max,
			boolean forceDraw) {
		Bitmap cachedBitmap = BitmapLoader.getInstance().getBitmap(pkgName);
		// A recycled bitmap is handled as if nothing were cached, falling back to the platform
		// default app icon.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			new BitmapDrawable(cachedBitmap);
		} else {
			context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
		}
		// Decremented once per call, whether or not a cached bitmap was found.
		this.iconsRemaining--;
	}

	@Override
	public void onStop() {
		stopAndReport();
	}

	private void prepareSlideAnimation() {
		// Without needSlideAnimation, slideAnimation stays null, so show() takes the delayed-task
		// path instead.
		if (needSlideAnimation) {
			Animation loadAnimation = AnimationUtils
					.loadAnimation(this.context, R.anim.slide_to_left);
			this.slideAnimation = loadAnimation;
			loadAnimation
					.setAnimationListener(new SlideStartListener(this));
		}
	}

	public void show() {
		if (!this.shown) {
			this.shown = true;
			if (needSlideAnimation) {
				// Content stays invisible until the slide animation starts it.
				this.contentView.setVisibility(View.INVISIBLE);
				prepareSlideAnimation();
			}
			if (this.shown) {
				if (needSlideAnimation) {
					this.contentView.startAnimation(this.slideAnimation);
				} else {
					new Handler().postDelayed(new ShowDelayTask(this), 200);
					this.contentView.setVisibility(View.VISIBLE);
				}
			} else {
				StandbyHelper.onShowSkipped();
			}
			this.startTime = System.currentTimeMillis();
			// Reads the first-result-page setting and then clears it, so only the first show()
			// after the setting is set sees true.
			this.needsReset = SettingsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext())
					.isFirstResultPage();
			if (this.needsReset) {
				SettingsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setFirstResultPage(false);
			}
			this.startTime = System.currentTimeMillis();
			// Passed on so that later reports from the result layout include it.
			this.resultLayout.isFirst = this.needsReset;
		}
	}

	/**
	 * Does nothing before show(); the stay time is stored in milliseconds and reported in whole
	 * seconds.
	 */
	public void stopAndReport() {
		if (this.shown) {
			this.resultLayout.stayTime = System.currentTimeMillis() - this.startTime;
			this.resultLayout.reportActions();
			if (this.animLayout != null) {
				this.animLayout.stopCoverAnimation();
			}
		}
	}
}
