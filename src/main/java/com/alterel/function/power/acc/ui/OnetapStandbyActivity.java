package com.alterel.function.power.acc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.function.power.acc.ui.widget.BatteryScanningLayout;
import com.alterel.function.power.acc.ui.widget.ScanCallbacks;
import com.alterel.notification.NotificationCenter;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.ui.widget.CmViewAnimator;
import com.alterel.ui.widget.CommonTitleLayout;
import com.alterel.ui.widget.CoverAnimLayout;
import com.alterel.util.ActivityUtil;
import com.alterel.util.DensityUtils;
import com.alterel.util.ScreenUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.List;

/**
 * Runs a one-tap standby flow whose work is driven by AppStandbyUI through mUiCallback. When
 * entered from the home shortcut, a long press on home or a night-mode swipe, it shows an
 * app-scanning animation before the force-stop step. At the end it swaps in a result layout that
 * shows the saved time.
 */
public class OnetapStandbyActivity extends GATrackedBaseActivity {
    /**
     * Intent extra keys, written by gotoOnetapStandbyActivity and read back in parseIntent.
     */
    private static final String EXTRAS_FROM = "extras_from";
    private static final String EXTRAS_NEED_RESULT = "extras_need_result";

    /**
     * Entry-source codes passed as EXTRAS_FROM. FROM_HOME_SHORTCUT is also the fallback when the
     * extra is absent.
     */
    public static final int FROM_APP_STANDBY_MAIN = 1;
    public static final int FROM_HOME_SHORTCUT = 2;
    public static final int FROM_LONG_PRESS_HOME = 4;
    public static final int FROM_ABNORMAL_UNROOT_STOP = 5;
    public static final int FROM_ACC_NIGHT_MODE_SWIPE = 6;
    public static final int FROM_ACC_NIGHT_MODE_DIALOG = 7;
    public static final int FROM_LANDINGPAGE_CPU_MODE = 8;
    public static final int FROM_LANDINGPAGE_GPS_MODE = 9;

    /**
     * 圆环扫描至少保持3秒钟以上
     */
    private static final long MIN_SCANNING_ANIMATION_TIME = 3000;

    /**
     * May be replaced in parseIntent by a pending authorize source held in AppStandbyTimeHelper.
     */
    int mFromWhere = 0;
    private boolean mIsBoosted = false;
    /**
     * Set by forcestopStart and cleared by finishSelf. While true, the back key is consumed in
     * onKeyDown.
     */
    boolean mIsStartForceStop = false;
    /**
     * Guard that makes finishSelf act only once, since onDestroy, key handling, title back and
     * forcestopEnd can all call it.
     */
    private boolean mIsFinishSelf = false;
    private boolean mIsStopComplete = false;

    /**
     * Created with the activity, so every AppStandbyUI callback posted here runs its view work on
     * the thread that created the activity.
     */
    Handler mHandler = new Handler();

    AppStandbyUI mAppStandbyUI;

    /*扫描页面*/
    boolean mIsScanning = false;
    private boolean mIsStartScanningAnim = false;
	/**
	 * Zero means the sweep animation has not started yet; scanFinish relies on this to choose the
	 * full minimum delay.
	 */
	long mScanningStartTime = 0l;

    /**
     * 从HomeShortcut、LongPressHome或ACC夜间模式滑动进入
     */
    private boolean mFromLikeHomeShortcut = false ;


    /**
     * Null until the first showScanningView call inflates the ViewStub. A ViewStub can only be
     * inflated once, so later calls must reuse this reference.
     */
    private View mScanningViewContainer;

    TextView mDescTitleTv;
    CoverShadowTextView mNumberTv;
    CommonTitleLayout mTitleContainerView;
    private FrameLayout mHandleContainer = null;
    BatteryScanningLayout mScanningView;

	/**
	 * Set once the TTS dialog is dismissed, so later onResume calls go to start() instead of
	 * showing the dialog again.
	 */
	boolean isSamsungDialogShowed = false;

    int count = 0;

    /**
     * When needResult is true, context must be an Activity, because the cast for
     * startActivityForResult is unconditional. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK,
     * which Android requires when starting an activity from outside an activity. Shortcut launches
     * also get MULTIPLE_TASK.
     */
    public static void gotoOnetapStandbyActivity(Context context, int from, boolean needResult, int requestCode) {
        Intent intent = new Intent(context, OnetapStandbyActivity.class);
        intent.putExtra(EXTRAS_FROM, from);
        intent.putExtra(EXTRAS_NEED_RESULT, needResult);
        if(from == FROM_HOME_SHORTCUT) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }

        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if(false == needResult) {
            context.startActivity(intent);
        } else {
            ((Activity)context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.style.Transparent);

        ActivityUtil.overrideTransitionNone(this);

        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());

        // Inflated with no parent, so the full-screen layoutParams passed to setContentView below
        // decide its size.
        View animView = LayoutInflater.from(this).inflate(R.layout.boost_tag_activity_onetap_app_standby, null);

        if(false == parseIntent()) {
            finish();
            return;
        }

        setContentView(animView, layoutParams);

        initTitleView();

        // Keeps the display on for the whole scan and force-stop sequence.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // init ui
        mAppStandbyUI = new AppStandbyUI(this, mFromWhere, mUiCallback);

		mAppStandbyUI.setSamsungDialogCallback(mSamsunTTSDialogCb);

        // 取消对应的通知
        NotificationCenter.getInstance().cancelNotification(260);
    }

    private boolean parseIntent() {
        Intent intent = getIntent();
        // Falls back to FROM_HOME_SHORTCUT when no source was supplied.
        mFromWhere = intent.getIntExtra(EXTRAS_FROM, FROM_HOME_SHORTCUT);

		// A pending authorize source overrides the shortcut source only. It is reset to 0 so that
		// it is consumed by a single launch.
		if(mFromWhere == FROM_HOME_SHORTCUT && AppStandbyTimeHelper.getInstance().getAuthorizeFrom() != 0){
			mFromWhere = AppStandbyTimeHelper.getInstance().getAuthorizeFrom();
			AppStandbyTimeHelper.getInstance().setAuthorizeFrom(0);
		}

		AppStandbyTimeHelper.getInstance().setPreOnDestroy(false);

		// Only sources 2, 4 and 6 enable the scanning UI. For every other source,
		// showScanningView, startScanningAnimation and dismissScanningView return immediately.
		if(mFromWhere == FROM_HOME_SHORTCUT ||  mFromWhere == FROM_ACC_NIGHT_MODE_SWIPE
            || mFromWhere == FROM_LONG_PRESS_HOME) {
            mFromLikeHomeShortcut = true;
        }

        manualReport(true);

        Bundle param = new Bundle();
        param.putByte("s", (byte) 5);
        reportActive(param);

        return true;
    }

    private void initTitleView() {
        // The scan container stays hidden until showScanningView makes it visible.
        findViewById(R.id.onetap_app_standby_scan_container).setVisibility(View.GONE);
        mTitleContainerView = (CommonTitleLayout) findViewById(R.id.onetap_app_standby_title_layout);
        mTitleContainerView.useWhiteTitleStyle();
        mTitleContainerView.setTitle(getString(R.string.boost_tag_acc_main_title));
        mTitleContainerView.setVisibility(View.VISIBLE);

        mHandleContainer = (FrameLayout) findViewById(R.id.onetap_app_standby_handle_container);
    }

    /**
     * Each scanning callback is posted to mHandler rather than run inline, so the views are
     * touched on the handler's thread.
     */
    private AppStandbyUI.IUiCallback mUiCallback = new AppStandbyUI.IUiCallback() {
        @Override
        public void startScan() {
			int from = mFromWhere;
            if(mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showScanningView();
                    }
                });
            }
        }

        @Override
        public void preScanFinish(final List<String> activites) {
            if(mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startScanningAnimation(activites);
                    }
                });
            }
        }

        @Override
        public void scanFinish() {
			// Holds the sweep until it has run at least MIN_SCANNING_ANIMATION_TIME. For example,
			// started at 1000 and now 2200 gives 1200 ms elapsed, so the delay is 1800. Elapsed
			// time of 3000 or more gives 0. A start time of 0 (never started) gives the full 3000.
			// Math.abs keeps the difference positive if the clock moved backwards.
			long curTime = System.currentTimeMillis();
			long l = 0l;
			if(Math.abs(curTime - mScanningStartTime) >= MIN_SCANNING_ANIMATION_TIME &&
					mScanningStartTime > 0l){
				l = 0l; // 超过3秒钟，马上结束动画
			} else {
				if(mScanningStartTime > 0l) {
					l = MIN_SCANNING_ANIMATION_TIME - Math.abs(curTime - mScanningStartTime);
				} else {
					l = MIN_SCANNING_ANIMATION_TIME;
				}
			}
            if(mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mScanningView != null) {
                            mScanningView.finishSweep();
                        }
                    }
                }, l);
            }
        }

        @Override
        public void forcestopStart() {
            // From here on, onKeyDown consumes the back key.
            mIsStartForceStop = true;

				if(mHandler != null){
					// The scanning view is hidden 600 ms after force-stop begins, not immediately.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dismissScanningView();
						}
					}, 600);
				}
        }

        @Override
        public void forcestopEnd(int time) {
				// The time argument is not used; the activity just finishes.
				finishSelf();
        }
		@Override
		public void showResult() {

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			View animView = LayoutInflater.from(OnetapStandbyActivity.this)
					.inflate(R.layout.boost_tag_acc_cover_window_layout, null);
			setContentView(animView, params);
			// Screens 480 wide or narrower get the smaller text sizes below.
			final boolean smallScreen = DensityUtils.getScreenWidth() <= 480;
			final CoverAnimLayout animLayout = (CoverAnimLayout) animView
					.findViewById(R.id.acc_cover_window_anim_layout);
			mDescTitleTv = (TextView) animView
					.findViewById(R.id.acc_cover_window_desc_title);

			mTitleContainerView = (CommonTitleLayout) animView.findViewById(R.id.acc_cover_window_title_layout);
			mTitleContainerView.setTitle(getString(R.string.boost_tag_acc_cover_window_title));

			mTitleContainerView.setOnTitleClickListener(new CommonTitleLayout.OnTitleClickListener() {
				@Override
				public void onClickTitleMenu() {}

				@Override
				public void onClickTitleBack() {
					finish();
				}
			});
			mNumberTv = (CoverShadowTextView) animView
					.findViewById(R.id.acc_cover_window_shadow_text);
			// Shows "0" as a placeholder until showSaveTimeView fills in the real hour and minute
			// values.
			mNumberTv.setNumber("0", false);
			mNumberTv.setNeedShader(true);

			RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) animLayout.getLayoutParams();
			pp.topMargin = DensityUtils.dp2px(0.0f);
			animLayout.setLayoutParams(pp);
			// Each small-screen size is 9/11 of its large-screen counterpart: 45 vs 55, 11.25 vs
			// 13.75 and 15 vs 18.33 dp.
			if (smallScreen) {
				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mNumberTv.getLayoutParams();
				params1.height = DensityUtils
						.dp2px(45.0f);
				params1.topMargin = DensityUtils
						.dp2px(5.0f);
				mNumberTv.setLayoutParams(params1);

				int textSize = DensityUtils
						.dp2px(11.25f);
				mNumberTv.setUnitTextSize(textSize);
				mNumberTv.setExtraTextSize(DensityUtils
						.dp2px(15.0f));
				mNumberTv.setMaxTextSize(
						DensityUtils.dp2px(45.0f), true);
			} else {
				int textSize = DensityUtils.dp2px(13.75f);
				mNumberTv.setUnitTextSize(textSize);
				textSize = DensityUtils.dp2px(18.333334f);
				mNumberTv.setExtraTextSize(textSize
				);
				mNumberTv.setMaxTextSize(DensityUtils
						.dp2px(55.0f), true);
			}

			CmViewAnimator bgView = (CmViewAnimator) animView.findViewById(R.id.result_view_top_circle_container);
			// Shows the second child of the top circle animator.
			bgView.setDisplayedChild(1);
			startResultTextAnim();
		}
    };

	/**
	 * The dialog result code is ignored; any dismissal counts as shown.
	 */
	private AppStandbyUI.ISamsungTTSDialogCallback mSamsunTTSDialogCb = new AppStandbyUI.ISamsungTTSDialogCallback() {
		@Override
		public void onDismiss(int results) {
			isSamsungDialogShowed = true;
		}
	};

    /**
     * Returns unless the entry source enables scanning. The stub is inflated only on the first
     * call, and the back handler is attached at that time. From then on, title back finishes the
     * activity only while mIsScanning is true.
     */
    final void showScanningView() {
        if(false == mFromLikeHomeShortcut) {
            return ;
        }
        mIsScanning = true;
        findViewById(R.id.onetap_app_standby_scan_container).setVisibility(View.VISIBLE);
        mTitleContainerView.setVisibility(View.VISIBLE);

        if(mScanningViewContainer == null) {
            mScanningViewContainer = (View) ((ViewStub) findViewById(R.id.onetap_app_standby_scanning_view_stub)).inflate();

            // If the stub's root is not a BatteryScanningLayout, mScanningView stays null, and
            // startScanningAnimation then does nothing at all, including not starting force-stop.
            if(mScanningViewContainer instanceof BatteryScanningLayout) {
                mScanningView = (BatteryScanningLayout) mScanningViewContainer;
            }

            mTitleContainerView.setOnTitleClickListener(new CommonTitleLayout.OnTitleClickListener() {
                @Override
                public void onClickTitleMenu() {

                }

                @Override
                public void onClickTitleBack() {
                    if (mIsScanning) {
                        finishSelf();
                    }
                }
            });
        }
    }

    /**
     * mIsStartScanningAnim blocks a second animation for the same scan. The sweep runs for 3000 ms
     * over the given apps. Its onStart stamps mScanningStartTime for scanFinish, and its onEnd
     * starts force-stop.
     */
    public void startScanningAnimation(List<String> activites) {
        if(false == mFromLikeHomeShortcut) {
            return ;
        }
        if(null != mScanningView &&
                !mIsStartScanningAnim) {
            if (null == activites || activites.isEmpty()) {
                if(mAppStandbyUI != null){
                    mAppStandbyUI.startForcestop();
                }
                return;
            } else {
                mIsStartScanningAnim = true;

                mScanningView.setDuration(MIN_SCANNING_ANIMATION_TIME);
                mScanningView.addApps(activites);

                mScanningView.setListener(new ScanCallbacks.ScanEndListener() {
					public void onStart(){
						//记录开始动画的时间
						mScanningStartTime = System.currentTimeMillis();
					}
                    @Override
                    public void onEnd() {
                        if (null != mAppStandbyUI) {
                            mAppStandbyUI.startForcestop();
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears both scanning flags so a later showScanningView or startScanningAnimation can run
     * again.
     */
    final void dismissScanningView() {
        if(false == mFromLikeHomeShortcut) {
            return ;
        }
        mIsScanning = false;

        mIsStartScanningAnim = false;

        findViewById(R.id.onetap_app_standby_scan_container).setVisibility(View.GONE);
        mTitleContainerView.setVisibility(View.GONE);

        if(mScanningViewContainer != null) {
            mScanningViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Every resume restarts the UI flow. The exception is an "authorize_back" intent type on a
     * device with the Samsung TTS bug whose dialog has not yet been dismissed. If mAppStandbyUI is
     * null, the activity finishes instead.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(mAppStandbyUI != null) {
			String type = getIntent().getType();
			if (type != null && type.equals("authorize_back") && AppStandbyTimeHelper.hasSamsungTTSBug()
					&& !isSamsungDialogShowed) {
				mAppStandbyUI.showTTSDialog();
			} else {
				mAppStandbyUI.start();
			}
        }
        else {
            finishSelf();
        }
    }

    @Override
    public void construct(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While force-stop runs, back is swallowed. While scanning, any key, not only back,
        // finishes the activity before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsStartForceStop) {
            closeWindow(true);
            return true;
        }
        else if (mIsScanning) {
            finishSelf();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // finishSelf's guard makes this call a no-op if the activity already finished itself. The
        // UI is then destroyed and the reference cleared.
        super.onDestroy();
        finishSelf();
        if(mAppStandbyUI != null) {
            mAppStandbyUI.destroy();
            mAppStandbyUI = null;
        }
    }

    private void closeWindow(boolean isCancel) {
        if(false == mIsStopComplete) {
            return;
        }
    }

    @Override
    public void dealHomeKey() {
        super.dealHomeKey();
        closeWindow(true);
        if(mIsScanning){
            finishSelf();
        }
    }

    /**
     * Runs once, resets the force-stop flag and the helper's pre-destroy flag, and finishes
     * without a transition animation.
     */
    public void finishSelf() {
        if(mIsFinishSelf)
            return;

        mIsFinishSelf = true;
        mIsStartForceStop = false;
        AppStandbyTimeHelper.getInstance().setPreOnDestroy(false);


        finish();
        ActivityUtil.overrideTransitionNone(this);
    }

    /**
     * The description is faded in at once, then a 500 ms fade-out runs. When the fade-out ends,
     * showSaveTimeView writes the result text and the fade-in runs again to reveal it.
     */
    final void startResultTextAnim() {
        final ObjectAnimator altTextAnim = ObjectAnimator.ofFloat(mDescTitleTv, "alpha", new float[] {0f, 1f});
        altTextAnim.setDuration(500);
        altTextAnim.start();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDescTitleTv, "alpha", new float[] {1f, 0f});
        animator.setDuration(500);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                showSaveTimeView();
				altTextAnim.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        animator.start();
    }


	/**
	 * The stored saving is treated as minutes and split by 60. For example, 135 gives h=2 and
	 * m=15, shown as number "2" with the hour text and sub-number "15" with the minute text. 60
	 * gives h=1 and m=0, so only hours are shown. 45 shows minutes only. Exactly one minute uses
	 * the singular text.
	 */
	final void showSaveTimeView() {
		int ss = CmConfigPrefs.getInstance(getApplicationContext()).getAppStandbyPowerSaveSize();

		if (ss > 0) {
			int h = 0;
			if (ss >= 60) {
				h = ss / 60;
			}
			int m = ss - h * 60;

			String hourText = "";
			String minText = "";

			Context context = MoSecurityApplication.getInstance().getApplicationContext();

			if (h >= 1) {
				hourText = context.getString(R.string.boost_tag_acc_time_hour_text);
			}

			if (m > 1) {
				minText += context.getString(R.string.boost_tag_acc_time_min_text);
			} else if (m == 1) {
				minText += context.getString(R.string.boost_tag_acc_time_one_min_text);
			}

			// The result string is formatted with an empty argument, so the numbers appear only in
			// mNumberTv.
			mDescTitleTv.setText(getString(R.string.boost_tag_acc_cover_window_result_text, ""));
			if (mNumberTv != null) {
				mNumberTv.setExtra("", false);
				mNumberTv.setVisibility(View.VISIBLE);

				if (h >= 1 && m >= 1) {
					mNumberTv.setNumber(String.valueOf(h), false);
					mNumberTv.setUnit(hourText,false);
					mNumberTv.setSubNumber(String.valueOf(m), minText, false);
				} else if (h >= 1) {
					mNumberTv.setNumber(String.valueOf(h), false);
					mNumberTv.setUnit(hourText,false);
				} else if (m >= 1) {
					mNumberTv.setNumber(String.valueOf(m), false);
					mNumberTv.setUnit(minText,false);
				}
				// 位置变化，需要执行重画
				mNumberTv.invalidate();
			}
			// The value is cleared after display so the same saving is not shown on a later run.
			CmConfigPrefs.getInstance(getApplicationContext()).setAppStandbyPowerSaveSize(0);
		} else {
			// With no recorded saving, the description is hidden but still keeps its space in the
			// layout.
			mDescTitleTv.setVisibility(View.INVISIBLE);
		}
	}
}
