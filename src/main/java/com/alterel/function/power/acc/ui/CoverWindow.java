/*
 * Puts a full-screen overlay window over the screen while a list of packages is processed, shows
 * each package's icon in an animation with a running count, then switches to a result view showing
 * the time saved. CoverManager drives it through IMonitor: onStart sets the total, onProgress
 * queues one icon event per package into AccCoverAnimLayout, and onEnd closes the window. The anim
 * layout calls back through IAnimCallback to advance the counter and, once finished, to build the
 * result view. show adds the window and reports ready or failed to CoverManager. An ICallback
 * owner receives back presses, with the shortcut checkbox state, and the finish notice.
 */
package com.alterel.function.power.acc.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.alterel.bitloader.BitmapLoader;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.ui.widget.CommonTitleLayout;
import com.alterel.util.CompatUtils;
import com.alterel.util.DensityUtils;
import com.alterel.util.DeviceInfo;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.List;

public final class CoverWindow implements AccCoverAnimLayout.IAnimCallback, CoverManager.IMonitor {
    private static final boolean DEBUG = false;
    private static final String TAG = "CoverWindow";
    /**
     * True only between a successful addView in show and a successful removeView in close, so
     * repeated show or close calls do nothing.
     */
    private boolean mShowed;
    private WindowManager mWinMgr;

    private WindowManager.LayoutParams mLayoutParams;
    private Context mContext;
    private View mRootView;
    View mContainerView;
    private TextView mDescTitleTv;
    private CommonTitleLayout mTitleContainer;
    private CoverShadowTextView mNumberTv;
    private TextView mBottomBtn;
    private AccCoverAnimLayout mAnimLayout;
    private TextView mTipsTv;
    private View mTipsContainer;
    CheckBox mCheckBox;

    private Animation mSlideAnim;

    /**
     * Packages still to be reported by onProgress; it counts down from mTotalSize, and the last
     * package is marked when it reaches zero.
     */
    private int mCurrIndex = 0;
    private int mTotalSize = 0;
    /**
     * Counter shown in mNumberTv; it is incremented by onStart and by each onAnimProgress, so it
     * runs one ahead of the animated packages.
     */
    private int mPkgCount;
    ICallback mCallback;
    /**
     * Loaded from prefs in initView; when false, the finish view offers the create-shortcut
     * checkbox.
     */
    private boolean mIsCreateShortcut = false;
    private boolean mIsChecked = true;

    /**
     * Read by initView from the constructor, where it still holds true, and read again later by
     * click handlers and updateViewForFinish, where setShowResultPage can have changed it.
     */
    boolean mShowResultPage = true;

    private boolean mNeedSlideAnim = false;

    /**
     * Set once the animation finishes; when no result page is shown it makes bottom-button clicks
     * do nothing.
     */
    boolean mIsForcestopFinish = false;

    /**
     * Selects the toast-type, non-fullscreen window and the extra title and button margins.
     */
    private boolean mIsMiuiAndM = false;

    /**
     * The value 5 gives another title and hides the tips, the bottom button and the back-press
     * callback.
     */
    int mFromWhere = 0;

    public interface ICallback {

        /**
         * Receives isCreateShortcut(), which is true only if the checkbox was shown on the result
         * view and left checked.
         */
        void onBackPress(boolean isCheckBoxChecked);
        void onFinish();
    }

    public CoverWindow(Context context) {
        this(context, 0);
    }

    public CoverWindow(Context context, int fromWhere) {
        mContext = context;
        mFromWhere = fromWhere;
        mWinMgr = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // True on API 23 and up; below that it is true only when a device check passes and
        // CompatUtils.isMiuiAboveM() returns true. It must be set before initView and
        // getLayoutParams, which both read it.
        mIsMiuiAndM = (Build.VERSION.SDK_INT >= 23);
        if (!mIsMiuiAndM) {
            if (DeviceInfo.isXiaomi() || CompatUtils.isMiuiRom()) {
                mIsMiuiAndM = CompatUtils.isMiuiAboveM();
            }
        }
        initView();
    }

    public void setCallback(ICallback callback) {
        mCallback = callback;
    }

    @Override
    public void onStart(List<String> pkgs, int size) {
        // The total comes from the list, not from the size argument; a null list gives zero.
        mTotalSize = (pkgs == null)? 0 : pkgs.size();
        mCurrIndex = mTotalSize;

        mPkgCount++;
        if (mNumberTv != null) {
            // Shows the total as a suffix such as "/3", next to the counter set by
            // onAnimRefreshNumber.
            mNumberTv.setExtra("/" + mTotalSize, true);
        }
    }

    @Override
    public void onProgress(String pkg, int progress, int size, boolean isExcept) {
        BitmapLoader loader = BitmapLoader.getInstance();
        // Uses the cached icon only if it is present and not recycled, since a recycled bitmap
        // cannot be drawn; otherwise it falls back to the platform's default app icon.
        Bitmap bmp = loader.getBitmap(pkg);
        Drawable icon = null;
        if (bmp != null && !bmp.isRecycled()) {
            icon = new BitmapDrawable(bmp);
        } else {
            icon = mContext.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
        mCurrIndex--;
        AccCoverAnimLayout.Event event = new AccCoverAnimLayout.Event();
        // Only the event for the last package gets id 2. With three packages the ids are 1, 1, 2.
        event.id = mCurrIndex <= 0 ? 2 : 1;
        event.icon = icon;
        mAnimLayout.addEvent(event);
    }

    @Override
    public void onEnd() {
        close();
    }


    @Override
    public void onAnimProgress(boolean isFinished) {
        // Example with three packages: onStart brings the count to 1, and three progress steps
        // bring it to 2, 3 and 4. At 4, which is the total plus one, onAnimRefreshNumber hides the
        // number.
        mPkgCount++;
        if (isFinished) {
            if (mCallback != null) {
                mCallback.onFinish();
            }
            // Result view is built only after the owner's onFinish has run.
            updateViewForFinish();
            onAnimRefreshNumber();
        }

    }

    @Override
    public void onAnimEnd() {

    }

    @Override
    public void onAnimRefreshNumber() {
        // The total plus one is reached after the last package, because onStart already added one;
        // the number is hidden then instead of showing a value past the total.
        if (mPkgCount >= mTotalSize + 1) {
            mNumberTv.setVisibility(View.INVISIBLE);
        } else {
            mNumberTv.setNumber(String.valueOf(mPkgCount), true);
        }
    }

    public boolean isCreateShortcut() {
        // The checkbox starts invisible and is made visible only in updateViewForFinish, so this
        // stays false until the result view appears.
        return mCheckBox != null && mCheckBox.isChecked() && mCheckBox.getVisibility() == View.VISIBLE
                && mShowResultPage;
    }

    public void setNeedSlideAnimation(boolean needSlideAnim) {
        mNeedSlideAnim = needSlideAnim;
    }

    public void setShowResultPage(boolean showResultPage) {
        mShowResultPage = showResultPage;
    }

    public void show() {
        if (mShowed) {
            return;
        }
        if (mNeedSlideAnim) {
            // Container stays hidden until the slide animation starts, so its first frame is not
            // shown at the final position.
            mContainerView.setVisibility(View.INVISIBLE);
            initSlideAnimation();
        }
        if (mWinMgr != null && mRootView != null) {
            try {
                // addView can throw, for example when overlay permission is missing; the exception
                // is swallowed and mShowed stays false, which leads to notifyFailed below.
                mWinMgr.addView(mRootView, getLayoutParams());
                mShowed = true;
            } catch (Exception e) {

            }
        }
        if(mShowed) {
            // Readiness is signalled when the slide animation ends, or after a fixed 200 ms delay
            // when there is no slide.
            if (mNeedSlideAnim) {
                mContainerView.startAnimation(mSlideAnim);
            } else {
                CoverManager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CoverManager.notifyReady();
                    }
                }, 200L);
            }
        } else {
            CoverManager.notifyFailed();
        }
    }

    public void close() {
        if (!mShowed) {
            return;
        }
        if (mAnimLayout != null) {
            // Animation is stopped before the view is detached, and its queued events are cleared
            // afterwards. If removeView throws, mShowed stays true, so a later close retries.
            mAnimLayout.stopAnim();
        }
        if (mWinMgr != null && mRootView != null) {
            try {
                mWinMgr.removeView(mRootView);
                mShowed = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mAnimLayout != null) {
            mAnimLayout.clear();
        }
    }

    private void initSlideAnimation() {
        if (!mNeedSlideAnim) {
            return;
        }
        // Built on each show, so the listener always refers to the current container.
        mSlideAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_top);
        mSlideAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (mContainerView != null) {
                    mContainerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CoverManager.notifyReady();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.boost_tag_acc_cover_window_layout_new, null);
        // Screens 480 px wide or narrower get smaller margins and text sizes below.
        boolean isPhone5 = DensityUtils.getScreenWidth() <= 480;

        mContainerView = mRootView.findViewById(R.id.acc_cover_window_container);

        mAnimLayout = (AccCoverAnimLayout) mRootView.findViewById(R.id.acc_cover_window_anim_layout);
        // This window receives the layout's progress, refresh and end callbacks.
        mAnimLayout.setCallback(this);
        mDescTitleTv = (TextView) mRootView.findViewById(R.id.acc_cover_window_desc_title);
        
        if (mIsMiuiAndM) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDescTitleTv.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(5);
            mDescTitleTv.setLayoutParams(params);
        }
        

        if (mFromWhere == 5) {
            mDescTitleTv.getPaint().setFakeBoldText(true);
            mDescTitleTv.setText(mContext.getString(R.string.boost_tag_acc_abnormal_cover_window_desc_title));
        } else {
            mDescTitleTv.setText(mContext.getString(R.string.boost_tag_acc_cover_window_desc_title));
        }

        mTitleContainer = (CommonTitleLayout) mRootView.findViewById(R.id.acc_cover_window_title_layout);
        if (mFromWhere == 5) {
            mTitleContainer.setTitle(mContext.getString(R.string.boost_tag_abnormal_detection_act_title));
        } else {
            mTitleContainer.setTitle(mContext.getString(R.string.boost_tag_acc_cover_window_title));
        }
        mTitleContainer.setOnTitleClickListener(new CommonTitleLayout.OnTitleClickListener() {
            @Override
            public void onClickTitleMenu() {
            }

            @Override
            public void onClickTitleBack() {
                // Back from the title is ignored when mFromWhere is 5.
                if(mFromWhere != 5) {
                    if(mCallback != null) {
                        mCallback.onBackPress(isCreateShortcut());
                    }
                }
            }
        });

        mNumberTv = (CoverShadowTextView) mRootView.findViewById(R.id.acc_cover_window_shadow_text);
        mNumberTv.setNumber("0", false);
        boolean needShader = true;
        // The same flag is passed to each setMaxTextSize call below, so both size branches draw
        // with the shader.
        mNumberTv.setNeedShader(needShader);

        mTipsContainer = mRootView.findViewById(R.id.acc_cover_window_tips_container);
        mCheckBox = (CheckBox) mRootView.findViewById(R.id.acc_cover_window_tips_checkbox);
        // Starts invisible so isCreateShortcut stays false until updateViewForFinish shows it.
        mCheckBox.setVisibility(View.INVISIBLE);

        mTipsTv = (TextView) mRootView.findViewById(R.id.acc_cover_window_tips_tv);
        // getTipsStringId moves the stored tip index forward, so each new window shows the next
        // tip.
        mTipsTv.setText(mContext.getString(getTipsStringId()));
        ViewHelper.setAlpha(mTipsTv, 0.5f);
        if (isPhone5) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mAnimLayout.getLayoutParams();
            param.topMargin = DensityUtils.dpToPx(3);
            mAnimLayout.setLayoutParams(param);

            param = (RelativeLayout.LayoutParams) mTipsTv.getLayoutParams();
            param.topMargin = DensityUtils.dpToPx(5);
            mTipsTv.setLayoutParams(param);

            param = (RelativeLayout.LayoutParams) mNumberTv.getLayoutParams();
            param.height = DensityUtils.dpToPx(45);
            param.topMargin = DensityUtils.dpToPx(5);
            mNumberTv.setLayoutParams(param);

            mNumberTv.setUnitTextSize(DensityUtils.dpToPx(11.25f));
            mNumberTv.setExtraTextSize(DensityUtils.dpToPx(15));
            mNumberTv.setMaxTextSize(DensityUtils.dpToPx(45), needShader);
        } else {
            mNumberTv.setUnitTextSize(DensityUtils.dpToPx(13.75f));
            mNumberTv.setExtraTextSize(DensityUtils.dpToPx(18.333334f));
            mNumberTv.setMaxTextSize(DensityUtils.dpToPx(55), needShader);
        }

        if (mFromWhere == 5){
            mTipsTv.setVisibility(View.INVISIBLE);
        }

        if (mShowResultPage) {
            // Both prefs are read once here; updateViewForFinish uses these copies, not fresh
            // values.
            mIsCreateShortcut = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext())
                    .isCreateAppStandbyShortcut();

            mIsChecked = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext())
                    .isAppStandbyCreateShortcutCheckbox();

            mTipsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere in the tips row toggles the checkbox only after it is
                    // shown, and saves the new state so the next window starts with it.
                    if (mCheckBox.getVisibility() == View.VISIBLE) {
                        boolean isChecked = mCheckBox.isChecked();
                        mCheckBox.setChecked(!isChecked);
                        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext())
                                .setAppStandbyCreateShortcutCheckbox(!isChecked);
                    }
                }
            });

        }
        mBottomBtn = (TextView) mRootView.findViewById(R.id.acc_cover_window_bottom_btn);
        if (mIsMiuiAndM) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomBtn.getLayoutParams();
            params.bottomMargin = DensityUtils.dpToPx(60);
            mBottomBtn.setLayoutParams(params);
        }
        mBottomBtn.setText(R.string.boost_tag_acc_cover_window_bottom_btn);
        mBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After finishing, with no result page, clicks are ignored; before finishing they
                // still reach the callback.
                if (!mShowResultPage) {
                    if (mIsForcestopFinish) {
                        return;
                    }
                }
                if (mCallback != null) {
                    mCallback.onBackPress(isCreateShortcut());
                }
            }
        });
        if (mFromWhere == 5) {
            mBottomBtn.setVisibility(View.INVISIBLE);
        }
    }

    private int getTipsStringId() {
        int lastIndex = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext())
                .getLastAppStandbyTipsIndex();
        int[] ids = {R.string.boost_tag_acc_cover_window_tips_one
                , R.string.boost_tag_acc_cover_window_tips_two
                , R.string.boost_tag_acc_cover_window_tips_three
                , R.string.boost_tag_acc_cover_window_tips_four};
        // Modulo keeps any stored index in range and then stores the next one. For example, a
        // stored 5 picks the second tip and saves 2.
        int res = ids[lastIndex % ids.length];
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext())
                .setLastAppStandbyTipsIndex((lastIndex + 1) % ids.length);
        return res;
    }


    private void updateViewForFinish() {
        // Set on both paths, so the bottom-button guard applies whether or not a result page
        // follows.
        mIsForcestopFinish = true;
        if (!mShowResultPage) {
            // Without a result page the button is hidden and relabelled, and no result animation
            // runs.
            mBottomBtn.setVisibility(View.INVISIBLE);
            mBottomBtn.setText(R.string.boost_tag_acc_cover_window_finish_bottom_btn);

            onAnimEnd();
            return;
        }
        // Checkbox and shortcut text appear only when the shortcut pref read in initView was
        // false, restoring the last saved checked state.
        if (!mIsCreateShortcut) {
            mCheckBox.setChecked(mIsChecked);
            mCheckBox.setVisibility(View.VISIBLE);
            mTipsTv.setText(R.string.boost_tag_acc_cover_window_create_shortcut);
        }
        mBottomBtn.setText(R.string.boost_tag_acc_cover_window_finish_bottom_btn);
        // The text fade leads to showSaveTimeView, which fills in the saved time, while the anim
        // layout runs its own rotation.
        startResultTextAnim();
        mAnimLayout.startResultRotateAnim();
    }

    private WindowManager.LayoutParams getLayoutParams() {
        // Built once and reused on later show calls, so later changes to screen size are not
        // applied.
        if (mLayoutParams == null) {
            mLayoutParams = new WindowManager.LayoutParams();
            mLayoutParams.width = DensityUtils.getScreenWidth();
            mLayoutParams.height = DensityUtils.getScreenHeight();
            mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            mLayoutParams.format = 1;
            if (mIsMiuiAndM) {
                // Toast type with FLAG_NOT_FOCUSABLE only. Otherwise a system-error type window
                // that also lays out over the full screen and hides the status bar.
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            } else {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            mLayoutParams.windowAnimations = R.style.AppStandby_NoAnim;
            // Names this app as the window's owner package.
            mLayoutParams.packageName = mContext.getPackageName();
        }

        return mLayoutParams;
    }

    final void showSaveTimeView() {
        // saved time in minutes, shown as hours and minutes
        int time = CmConfigPrefs.getInstance(mContext).getAppStandbyPowerSaveSize();
        // A zero or negative stored value hides the title and leaves the counter as it was.
        if (time > 0) {
            int hour = 0;
            int min = 0;

            // Splits minutes into hours and remainder. 125 gives 2 h 5 min, 60 gives 1 h 0 min,
            // and 45 gives 0 h 45 min.
            if (time >= 60) {
                hour = time / 60;
            }
            if (hour * 60 <= time) {
                min = time - hour * 60;
            }

            Context app = MoSecurityApplication.getInstance().getApplicationContext();
            final String expression = "";
            String hourPostFix = "";
            String minPostFix = "";

            if (hour >= 1) {
                hourPostFix = app.getString(R.string.boost_tag_acc_time_hour_text);
            }
            // A single minute uses its own string, and more than one uses the plural string.
            if (min > 1) {
                minPostFix = expression + app.getString(R.string.boost_tag_acc_time_min_text);
            } else if (min == 1) {
                minPostFix = expression + app.getString(R.string.boost_tag_acc_time_one_min_text);
            }

            mDescTitleTv.setText(mContext.getString(R.string.boost_tag_acc_cover_window_result_text, ""));
            if (mNumberTv != null)
            {
                // Clears the "/total" suffix and shows the number again, since onAnimRefreshNumber
                // may have hidden it.
                mNumberTv.setExtra("", false);
                mNumberTv.setVisibility(View.VISIBLE);
                // With 2 h 5 min the number and unit show hours and the sub-number shows minutes;
                // with 1 h 0 min only hours are shown; with 45 min only minutes are shown.
                if (hour >= 1 && min >= 1) {
                    mNumberTv.setNumber(String.valueOf(hour), false);
                    mNumberTv.setUnit(hourPostFix, false);
                    mNumberTv.setSubNumber(String.valueOf(min), minPostFix, false);
                } else if (hour >= 1) {
                    mNumberTv.setNumber(String.valueOf(hour), false);
                    mNumberTv.setUnit(hourPostFix, false);
                } else if (min >= 1) {
                    mNumberTv.setNumber(String.valueOf(min), false);
                    mNumberTv.setUnit(minPostFix, false);
                }
                mNumberTv.invalidate();
            }
            // Value is reset after display, so the same saving is shown only once.
            CmConfigPrefs.getInstance(mContext).setAppStandbyPowerSaveSize(0);
        } else {
            mDescTitleTv.setVisibility(View.INVISIBLE);
        }
    }

    private void startResultTextAnim() {
        // Its first start fades the title in; it is started again from animator2's listener.
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(mDescTitleTv, "alpha", new float[]{0.0f, 1.0f});
        animator1.setDuration(500L);
        animator1.start();

        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(mDescTitleTv, "alpha", new float[]{1.0f, 0.0f});
        animator2.setDuration(500L);
        // after fading out, switch to the saved-time text and fade it back in
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Title text is swapped while it is fully faded out, then animator1 fades it back
                // in.
                showSaveTimeView();
                animator1.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        // Started right after animator1, so both run on the title's alpha at the same time.
        animator2.start();
    }
}
