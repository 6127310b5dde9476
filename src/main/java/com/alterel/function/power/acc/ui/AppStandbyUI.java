/*
 * Drives the force-stop flow for background apps from one host activity and reports progress to
 * that activity through IUiCallback. The constructor picks root/skey or accessibility mode,
 * decides whether cached scan models can be reused, and builds an AppStandbyProcessor with a
 * ForceStopCallback. The activity's lifecycle calls start, pause and destroy in turn, and these
 * read flags such as mIsStartForcestop, mIsForcestopEnd, mIsPauseStop and mDenyOpenAcc. The
 * runnables and callbacks built with this instance read and write the same package-private flags.
 * startForcestop shows a cover window, and closeForcestopWindow later posts the end-of-stop step.
 * The open-accessibility dialogs send the user to the accessibility settings, and
 * PermissionRequesterTask relaunches the activity after a successful grant.
 */
package com.alterel.function.power.acc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import client.core.EventManager;
import client.core.model.Event;
import client.core.model.EventListener;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.cloudconfig.CloudDocEntry;
import com.alterel.function.accessibility.util.AccessibilityServiceChecker;
import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.function.boost.onetap.OneTapController;
import com.alterel.function.boost.util.BoostTimeHelper;
import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.request.GrantRequest;
import com.alterel.function.power.acc.support.DialogUtil;
import com.alterel.prefs.BoostRecordStore;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.ActivityUtil;
import com.alterel.util.PreferenceHelper;
import com.alterel.util.ToastUtil;
import com.cmcm.lite.R;
import com.cmcm.rtstub.RootCheckBridge;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.monitor.ScreenMonitorEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EventListener so that, while registered under "ui", a screen-off ScreenMonitorEvent
 * can close a cover window whose closing was put off.
 */
public class AppStandbyUI implements EventListener {

	// ================变量=====================================================
	Context mContext;
	Activity mAct;
	Handler mClientHandler;
	IUiCallback mUiCb;
	AppStandbyProcessor mAppStandbyProcessor; // 处理后台程序
	AppStandbyProcessor.IForceStopCallBack mForcestopCb;
	/**
	 * Set once in the constructor from useSkeyOrRootKeeper and passed to initForcestop to choose
	 * the stop mode.
	 */
	private boolean mRooted = false;
	/**
	 * True when cached scan models can't be reused, so the processor scans again.
	 */
	boolean mNeedRescan = false;
	int mFromWhere = 0;
	/**
	 * True only when mFromWhere is 2, 4, 6 or 7; it controls cache reuse, the scan time and which
	 * toasts showStopResultToast shows.
	 */
	boolean mFromLikeHomeShortcut = false;
	boolean mIsForcestopEnd = false;
	boolean mIsDestroy = false;
	boolean mIsStartForcestop = false;
	boolean mIsShowWindow = false;
	/**
	 * Guards the "ui" listener so it is added at most once and removed either in
	 * closeForcestopWindow or in destroy.
	 */
	private boolean mIsAddScreenOffListener = false;
	private boolean mIsNewOpenAccToast = false;
	boolean mSumsangInputMethodBug = false;
	boolean mNoTipsAgain = false;
	/**
	 * Once true, later closeForcestopWindow calls post nothing more, so ForcestopEndRunnable is
	 * queued at most once; this class never clears it.
	 */
	boolean mWaitDestroy = false; // 等待清除window

	// 显示的是结果页
	boolean mIsShowResultPage = false;
	// 主动停止
	boolean mIsPauseStop = false;
	/**
	 * start treats a denial like a finished stop, and destroy and the no-kill toast are skipped
	 * when it is set.
	 */
	boolean mDenyOpenAcc = false;
	// 停止进程数
	int mStoppedCount = 0;
	// 跳转权限返回
	private boolean mGotoSettingPage = false;
	boolean mGotoDetailPage = false;
	/**
	 * Makes start handle the return from the detail page exactly once.
	 */
	private boolean mDetailPageBack = false;
	/**
	 * Lazy cache for useSkeyOrRootKeeper; getProcessType maps these flags to 2 for the root check,
	 * 3 for skey and 1 otherwise.
	 */
	private boolean mbInitForcestopCfg = false;
	private boolean mbCheckRoot = false;
	private boolean mbSkeyValid = false;

	/**
	 * Whether this list is empty decides if startForcestop shows a window or finishes at once.
	 */
	List<ProcessModel> mNeedStopList = new ArrayList<ProcessModel>();
	List<ProcessModel> mScanAllData = new ArrayList<ProcessModel>();
	List<ProcessModel> mStoppedData = new ArrayList<ProcessModel>();

	private OpenAccGuideManager mOpenAccGuideMgr;
	private MyAlertDialog mOpenAccDialog;

	// ================变量=====================================================

	public AppStandbyUI(Activity act, int fromWhere, IUiCallback uiCb) {
		mAct = act;
		// Computed before the processor is built, because initForcestop needs it.
		mRooted = useSkeyOrRootKeeper();
		mFromWhere = fromWhere;
		mUiCb = uiCb;

		if (mFromWhere == 2 || mFromWhere == 6 || mFromWhere == 7
				|| mFromWhere == 4) {
			mFromLikeHomeShortcut = true;
		}
		// Strings and prefs use the application instance, while dialogs and grant requests use
		// mAct.
		mContext = MoSecurityApplication.getInstance();
		// Bound to the activity's main looper, so runnables posted here run on the UI thread.
		mClientHandler = new Handler(mAct.getMainLooper());

		List<ProcessModel> scanningData = null;
		List<ProcessModel> allScanData = null;

		// Shortcut launches (other than 7) don't reuse cached models. They rescan unless the last
		// power scan is still valid (under 80 s old, with no clean after it).
		if (mFromLikeHomeShortcut && mFromWhere != 7) {
			scanningData = null;
			mNeedRescan = !BoostTimeHelper
					.isCleanAllowed(PowerEngineConsts.CLEAN_TYPE);
		} else {
			// Other sources reuse the cached result-page models, and a null or empty list forces a
			// rescan; for example, fromWhere 1 with three cached models gives mNeedRescan false.
			scanningData = AppStandbyTimeHelper.getInstance()
					.getProcModelsForResultPage();
			allScanData = AppStandbyTimeHelper.getInstance().getAllProcModels();
			if (scanningData != null && !scanningData.isEmpty()) {
				mNeedRescan = false;
			} else {
				mNeedRescan = true;
			}
		}

		// For 8 and 9, start passes explicit=false to closeForcestopWindow, which can put off the
		// close.
		if (mFromWhere == 8 || mFromWhere == 9) {
			mIsShowResultPage = true;
		}
		// Shortcut sources leave mlScanTimeMS at 0.
		if (!mFromLikeHomeShortcut) {
			mlScanTimeMS = AppStandbyTimeHelper.getInstance().getScanSysTime();
		}

		log("AppStandbyUI " + " mRooted=" + mRooted + " & mFromWhere="
				+ mFromWhere + " & mNeedRescan=" + mNeedRescan
				+ " & mIsShowResultPage=" + mIsShowResultPage);
		mIsNewOpenAccToast = CloudConfigManager.PowerCloudConfig
				.isOpenAccNewToast();
		// The callback must exist before the processor, which takes it in its constructor.
		initForcestopCallback();
		mAppStandbyProcessor = new AppStandbyProcessor(mForcestopCb);

		// For shortcut sources both model lists are null here, so the processor gets no cached
		// data.
		mAppStandbyProcessor.initForcestop(mRooted, mNeedRescan, scanningData,
				allScanData);

	}

	/**
	 * Returns true when skey is valid. Otherwise, on API above 14, it returns true only when the
	 * accessibility settings are unavailable, and on API 14 or lower it always returns true. For
	 * example, on SDK 19 with an invalid skey and accessibility available, it returns false and
	 * the accessibility path is used.
	 */
	private boolean useSkeyOrRootKeeper() {
		if (!mbInitForcestopCfg) {
			mbInitForcestopCfg = true;
			mbCheckRoot = false;
			// Checked only on the first call; later calls reuse the cached value.
			mbSkeyValid = RootCheckBridge.getInstance().isSkeyValid();
		}
		if (mbSkeyValid || mbCheckRoot) {
			return true;
		}
		if (android.os.Build.VERSION.SDK_INT > 14) {
			return !AccessibilityServiceChecker.isAccessibilitySettingsAvailable();
		}
		return true;
	}

	public static interface IUiCallback {
		public void startScan();

		public void preScanFinish(List<String> packages);

		public void scanFinish();

		public void forcestopStart(); // 开始forcestop

		public void forcestopEnd(int stoppedCount); // 结束forcestop

		public void showResult(); // 结果页
	}

	public void start() {
		log("start " + " mIsStartForcestop=" + mIsStartForcestop
				+ " & mDenyOpenAcc=" + mDenyOpenAcc + " & mIsForcestopEnd="
				+ mIsForcestopEnd + " & mIsPauseStop=" + mIsPauseStop);
		// Any guide window left open while the user was in settings is closed when the activity
		// resumes.
		if (mOpenAccGuideMgr != null) {
			mOpenAccGuideMgr.closeWindow();
		}
		// On return from the detail page, it shows the result if the processor reports that every
		// app was stopped by hand, and otherwise ends with a count of 0. It returns early even on
		// later calls.
		if (mGotoDetailPage && mForcestopCb != null) {
			if (!mDetailPageBack) {
				mDetailPageBack = true;
				if (mAppStandbyProcessor.allStopedByHand()) {
					StandbyMainForceEvent event = StandbyMainForceEvent
							.createEvent(false);
					EventManager.getInstance().sendEvent(event);
					mUiCb.showResult();
				} else {
					mUiCb.forcestopEnd(0);
				}
			}
			return;
		}

		// Once a stop has started or accessibility was refused, it closes only when the stop has
		// ended or was refused. explicit is false only on the result page, and stopManually is
		// true when paused or refused.
		if (mIsStartForcestop || mDenyOpenAcc) {
			if (mIsForcestopEnd || mDenyOpenAcc) {
				closeForcestopWindow(
						!mIsShowResultPage,
						(mIsPauseStop || mDenyOpenAcc) ? true : false);
			}
		} else {
			// Not started yet: starts the processor unless the stop has already ended.
			if (!mIsForcestopEnd) {
				mAppStandbyProcessor.startHandle();
			}
		}
	}

	public void pause() {
		log("pause " + " mIsStartForcestop=" + mIsStartForcestop
				+ "mIsForcestopEnd=" + mIsForcestopEnd + " & mIsPauseStop="
				+ mIsPauseStop);
		// Three cases: a finished stop closes explicitly; a running stop is paused in the
		// processor; otherwise the host is told the stop has ended with the current count.
		if (mIsForcestopEnd) {
			closeForcestopWindow(true, mIsPauseStop);
		} else {
			if (mIsStartForcestop) {
				mAppStandbyProcessor.pauseForcestop();
			} else {
				if (mUiCb != null) {
					mUiCb.forcestopEnd(mStoppedCount);
				}
			}
		}
	}

	// 只判断强停中的情况
	public boolean isForcestoping() {
		return mIsStartForcestop && !mIsForcestopEnd;
	}

	public void destroy() {
		log("destroy ");
		mIsDestroy = true;
		mIsForcestopEnd = false;
		// With the callback cleared, the detail-page branch in start no longer runs.
		mForcestopCb = null;
		mAppStandbyProcessor.stopHandle();
		if (mIsAddScreenOffListener) {
			log("destroy removeListener screen off");
			mIsAddScreenOffListener = false;
			EventManager.getInstance().removeListener("ui", this);
		}
		// Only for source 5, and only when accessibility wasn't refused, the auto-enable step runs
		// 400 ms after destroy.
		if (!mDenyOpenAcc && mFromWhere == 5 && mClientHandler != null) {
			mClientHandler.postDelayed(new AutoEnableAccRunnable(this), 400L);
		}

		// When a cover window is shown, it cancels any pending removal, then posts the result
		// toast and the window removal, both at 800 ms. For source 1, unless the user paused or
		// went to the detail page, it first posts the main force event at 200 ms. Without a
		// window, the toast is posted at once.
		if (mIsShowWindow) {
			CoverManager.removeCallbacks(mRemoveWindowRunnable);
			if (mFromWhere == 1 && !mIsPauseStop && !mGotoDetailPage) {
				CoverManager.postDelayed(new MainForceEventRunnable(this), 200L);
			}
			MoSecurityApplication.getInstance().getMainHandler()
					.postDelayed(new StopResultToastRunnable(this), 800L);
			CoverManager.postDelayed(mRemoveWindowRunnable, 800L);
		} else {
			MoSecurityApplication.getInstance().getMainHandler()
					.post(new StopResultToastRunnable(this));
		}
	}

	final void report() {
		CmConfigPrefs.getInstance(MoSecurityApplication.getInstance())
				.getLastAppStandbyAppCount();
		getProcessType();
	}

	/**
	 * One shared instance, so removeCallbacks can cancel a pending removal before it is posted
	 * again.
	 */
	private Runnable mRemoveWindowRunnable = new RemoveWindowRunnable(this);

	public void startForcestop() {
		log("startForcestop" + " mIsStartForcestop=" + mIsStartForcestop
				+ " & mNeedStopList.isEmpty()=" + mNeedStopList.isEmpty());
		// Returns at once if a stop has already started, so repeated calls do nothing.
		if (mIsStartForcestop) {
			return;
		}
		// With nothing to stop, it marks the stop as started and reports the finish with null and
		// false, without showing a window.
		if (mNeedStopList.isEmpty()) {
			mIsStartForcestop = true;
			if (mForcestopCb != null) {
				mForcestopCb.onFinishForcestop(null, false);
			}
		} else {
			// 显示独立窗口
			showForcestopWindow();
		}
	}

	/**
	 * Runs on the client handler after a successful grant and relaunches the activity only while
	 * the authorize-back flag is still set.
	 */
	private static class PermissionRequesterTask implements Runnable {
		int mFromWhere;
		Class<?> targetClass;
		WeakReference<Activity> mAct;

		public PermissionRequesterTask(WeakReference<Activity> act,
				int fromWhere, Class<?> clazz) {
			this.mFromWhere = fromWhere;
			this.targetClass = clazz;
			mAct = act;
		}

		@Override
		public void run() {
			if (AppStandbyTimeHelper.getInstance().isAuthorizeBack()) {
				if (mAct == null || mAct.get() == null) {
					return;
				}
				if (mAct.get().isFinishing()) {
					return;
				}
				// Clearing the flag before relaunching means each gotoAccSettingsPage call leads
				// to at most one relaunch.
				AppStandbyTimeHelper.getInstance().setAuthorizeBack(false);
                Intent backIntent = new Intent(MoSecurityApplication
                                .getAppContext(), targetClass);
                // The "authorize_back" type and the extras_from extra let the target activity tell
                // that the user came back from authorization and which source was used.
                backIntent.setType("authorize_back");
                // NEW_TASK is needed because the activity is started from the application context;
                // CLEAR_TOP brings an existing instance to the front.
                backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                backIntent.putExtra("extras_from", mFromWhere);
                ActivityUtil.startActivitySafely(MoSecurityApplication.getAppContext(),
                        backIntent);
			}
		}
	}

	ISamsungTTSDialogCallback mSamsungDialogCb;

	public static interface ISamsungTTSDialogCallback {
		public void onDismiss(int type);
	}

	public void setSamsungDialogCallback(ISamsungTTSDialogCallback callback) {
		mSamsungDialogCb = callback;
	}

	/**
	 * Does nothing if the activity is finishing; the TTS dialog hides the checkbox and has empty
	 * checkbox text.
	 */
	public void showTTSDialog() {
		if (mAct.isFinishing()) {
			return;
		}
		String title = mAct
				.getString(R.string.boost_tag_acc_open_dialog_title);
		String cancel = mAct
				.getString(R.string.boost_tag_acc_tts_open_dialog_cancel_btn);
		String open = mAct
				.getString(R.string.boost_tag_acc_tts_open_dialog_open_btn);
		Spanned desc = Html.fromHtml(mAct
				.getString(R.string.boost_tag_acc_tts_open_dialog_desc));
		DialogUtil.showDialog(mAct, title, desc, cancel, open,
				new TtsDialogListener(this), false, false, "");
	}

	/**
	 * Needs API 14 or later, the Samsung keypad as the exact default input method, and a locale
	 * language that ends with an entry of the cloud list, which defaults to "ru,ar,el". For
	 * example, language "ar" matches the entry "ar". An empty cloud list gives false.
	 */
	private boolean hasSamsungInputBug() {
		String defaultInput = Settings.Secure.getString(
				mContext.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		String language = mContext.getResources().getConfiguration().locale
				.getLanguage();
		String countryStr = CloudConfigManager.PowerCloudConfig
				.getSamsungInputLimitLanguage("ru,ar,el");
		boolean inArea = false;
		if (!TextUtils.isEmpty(countryStr)) {
			String[] sCountrys = countryStr.split(",");
			for (String country : sCountrys) {
				if (language.endsWith(country)) {
					inArea = true;
					break;
				}
			}
		}
		return android.os.Build.VERSION.SDK_INT >= 14
				&& defaultInput != null
				&& defaultInput
						.equals("com.sec.android.inputmethod/.SamsungKeypad")
				&& inArea;
	}

	/**
	 * Returns false only when the activity is missing or finishing; every other path returns true,
	 * whether it opened the settings page, paused or showed a dialog.
	 */
	final boolean showOpenAccDialog() {
		if ((mAct == null) || mAct.isFinishing()) {
			return false;
		}
		log("showOpenAccDialog");
		if (mOpenAccGuideMgr != null) {
			mOpenAccGuideMgr.closeWindow();
			mOpenAccGuideMgr = null;
		}
		// A new guide manager is made on each call, after the old one's window is closed.
		mOpenAccGuideMgr = new OpenAccGuideManager(mIsNewOpenAccToast);
		mSumsangInputMethodBug = hasSamsungInputBug();
		// For source 1 with the new toast and no Samsung bug, no dialog is shown: the first call
		// goes straight to the settings page and the second shows a failure toast and pauses.
		if (mFromWhere == 1 && mIsNewOpenAccToast && !mSumsangInputMethodBug) {
			if (mGotoSettingPage) {
				ToastUtil.showToast(
						mContext,
						mContext.getString(R.string.boost_tag_acc_open_failed_toast));
				pause();
			} else {
				mGotoSettingPage = true;
				AppStandbyTimeHelper.getInstance().setAuthorizeFrom(mFromWhere);
				gotoAccSettingsPage();
			}
			return true;
		}

		// Any dialog still open is dismissed first, which also shows the failure toast.
		closeOpenAccDialog();

		String title;
		Spanned desc;
		String cancel;
		String open;
		String checkbox;
		boolean showCheckBox = false;
		boolean noTipsAgain = false;
		if (mSumsangInputMethodBug) {
			title = mContext
					.getString(R.string.boost_tag_acc_samsang_open_dialog_title);
			desc = Html.fromHtml(mContext
					.getString(R.string.boost_tag_acc_samsang_open_dialog_desc));

			// For source 1, when the processor has a force-stop step, the cancel button uses the
			// by-hand label.
			if (mFromWhere == 1 && mAppStandbyProcessor.hasForceStop()) {
				cancel = mContext
						.getString(R.string.boost_tag_acc_samsang_open_dialog_hand_btn);
			} else {
				cancel = mContext
						.getString(R.string.boost_tag_acc_samsang_open_dialog_cancel_btn);
			}

			open = mContext
					.getString(R.string.boost_tag_acc_samsang_open_dialog_open_btn);
			checkbox = "";
		} else if (mFromWhere == 5) {
			// The source 5 dialog is the only one with the checkbox, which starts in the state
			// held in mNoTipsAgain.
			noTipsAgain = mNoTipsAgain;
			title = mContext
					.getString(R.string.boost_tag_acc_abnormal_open_dialog_title);
			desc = Html.fromHtml(mContext
					.getString(R.string.boost_tag_acc_abnormal_open_dialog_desc));
			cancel = mContext
					.getString(R.string.boost_tag_acc_abnormal_open_dialog_cancel_btn);
			open = mContext
					.getString(R.string.boost_tag_acc_abnormal_open_dialog_open_btn);
			checkbox = mContext
					.getString(R.string.boost_tag_acc_abnormal_open_dialog_not_remind_me_again_checkbox);
			showCheckBox = true;
		} else {
			title = mContext
					.getString(R.string.boost_tag_acc_open_dialog_title);
			// A cloud description keyed by the current language is preferred, and an empty result
			// falls back to the bundled string.
			String cloudDesc = CloudConfigManager.PowerCloudConfig
					.getBoostPowerString(
							CloudDocEntry
									.buildMsgKey(
											"open_acc_dialog_desc",
											PreferenceHelper.getInstance().getLanguage()),
							null);
			if (TextUtils.isEmpty(cloudDesc)) {
				cloudDesc = mContext
						.getString(R.string.boost_tag_acc_open_dialog_desc);
			}
			desc = Html.fromHtml(cloudDesc);
			cancel = mContext
					.getString(R.string.boost_tag_acc_open_dialog_cancel_btn);
			open = mContext
					.getString(R.string.boost_tag_acc_open_dialog_open_btn);
			checkbox = "";
		}

		mOpenAccDialog = DialogUtil.showDialog(mAct, title, desc,
				cancel, open, new OpenAccDialogListener(this), showCheckBox, noTipsAgain, checkbox);

		return true;
	}

	/**
	 * Dismissing a dialog that is still open shows the failure toast; with no dialog open, it only
	 * clears the field.
	 */
	private void closeOpenAccDialog() {
		log("closeOpenAccDialog");
		if (mOpenAccDialog != null) {
			mOpenAccDialog.dismiss();
			ToastUtil
					.showToast(mContext,
							mContext.getString(R.string.boost_tag_acc_open_failed_toast));
		}
		mOpenAccDialog = null;
	}

	/**
	 * Keeps only a weak reference to the activity while the grant flow runs and captures the
	 * activity class up front for the relaunch intent.
	 */
	private static class PermissionRequestImpl implements GrantManager.GrantCallback {
		WeakReference<Activity> mAct;
		Class<?> mTarget;
		int mFromWhere;
		boolean mIsNewOpenAccToast;
		boolean mSumsangInputMethodBug;
		Handler mClientHandler;

		public PermissionRequestImpl(Activity act, int fromWhere,
				boolean isNewOpenAccToast, boolean sumsangInputMethodBug,
				Handler clientHandler) {
			mAct = new WeakReference<Activity>(act);
			mFromWhere = fromWhere;
			mIsNewOpenAccToast = isNewOpenAccToast;
			mSumsangInputMethodBug = sumsangInputMethodBug;
			mClientHandler = clientHandler;
			mTarget = act.getClass();
		}

		@Override
		public void onFinish(boolean success) {
			// The request is recorded whether or not it succeeded.
			BoostRecordStore.getInstance(MoSecurityApplication.getAppContext())
					.setAccessibilityRequested(true);
			// Only sources 1, 2 and 5 with a successful grant post the relaunch task.
			if (mFromWhere == 2 || mFromWhere == 1 || mFromWhere == 5) {
				if (success) {
					PermissionRequesterTask task = new PermissionRequesterTask(
							mAct, mFromWhere, mTarget);
					mClientHandler.post(task);
				}
			}
		}
	}

	/**
	 * 跳转辅助功能设置页面
	 */
	public void gotoAccSettingsPage() {
		log("gotoAccSettingsPage");
		GrantRequest req = new GrantRequest();
		req.description = mContext.getString(R.string.boost_tag_acc_open_dialog_desc);
		req.type = 2;
		// The request source depends on fromWhere: 204 for 5, 202 for 1 and 203 for 2. Other
		// values leave it unset here.
		if (mFromWhere == 5) {
			req.source = 204;
		} else if (mFromWhere == 1) {
			req.source = 202;
		} else if (mFromWhere == 2) {
			req.source = 203;
		}
		// The flag is set before the request so that PermissionRequesterTask sees it when the
		// grant finishes.
		AppStandbyTimeHelper.getInstance().setAuthorizeBack(true);
		PermissionRequestImpl callback = new PermissionRequestImpl(mAct,
				mFromWhere, mIsNewOpenAccToast, mSumsangInputMethodBug,
				mClientHandler);
		GrantManager.create(mAct, (byte) 1).onRequest(req, callback);
	}

	// ====================================================================
	/** 显示toast **/
	final void showStopResultToast() {
		log("showStopResultToast" + " mStoppedCount=" + mStoppedCount
				+ " & mDenyOpenAcc=" + mDenyOpenAcc + " & mIsPauseStop="
				+ mIsPauseStop);
		// When something was stopped, only shortcut sources get the result toast by default. A
		// source other than 5 with a cover window creates the shortcut once, and that run shows
		// the shortcut toast instead.
		if (mStoppedCount > 0) {
			boolean mShowResultToast = mFromLikeHomeShortcut;
			if (mCoverWindow != null && mFromWhere != 5) {
				boolean hasShortcut = CmConfigPrefs.getInstance(mContext)
						.isCreateAppStandbyShortcut();
				if (!hasShortcut) {
					// Saving the preference makes the shortcut-creation branch run only on the
					// first such stop.
					CmConfigPrefs.getInstance(mContext)
							.setCreateAppStandbyShortcut(!hasShortcut);
					OneTapController.createShortcut(mContext);
					String hintText = mContext
							.getString(R.string.boost_tag_acc_create_shortcut_toast);
					ToastUtil.showToast(mContext, hintText);
					mShowResultToast = false;
				}
			}
			log("showStopResultToast" + " mShowResultToast="
					+ mShowResultToast + " & mIsPauseStop=" + mIsPauseStop);
			if (mShowResultToast && !mIsPauseStop) {
				int powerSaveSize = CmConfigPrefs.getInstance(mContext)
						.getAppStandbyPowerSaveSize();
				// The saved power size is formatted as a time and shown, then reset to 0 so that
				// the same value isn't shown again.
				if (powerSaveSize > 0 && !mIsPauseStop) {
					String time = AppStandbyUiHelper
							.getTimeString(powerSaveSize);
					String hintText = mContext
							.getString(
									R.string.boost_tag_acc_cover_window_result_text,
									time);
					ToastUtil.showToast(mContext, hintText);
				}
				CmConfigPrefs.getInstance(mContext)
						.setAppStandbyPowerSaveSize(0);
			}
		} else {

			// With nothing stopped, shortcut sources get the no-kill toast unless the user refused
			// accessibility or paused; for example, mStoppedCount 0 and fromWhere 2 shows it.
			if (!mDenyOpenAcc && !mIsPauseStop) {
				if (mFromLikeHomeShortcut) {
					String toastText = mContext
							.getString(R.string.boost_tag_acc_no_kill_toast);
					ToastUtil.showToast(mContext, toastText);
				}
			}
		}
	}

	/**
	 * showStopResultToast checks it for null to decide on the shortcut branch.
	 */
	CoverWindow mCoverWindow;

	long mlScanTimeMS;

	/**
	 * Does nothing after destroy. It cancels any pending removal, then starts CoverManager and
	 * posts the show step. mIsShowWindow makes destroy delay the toast and the window removal.
	 */
	final void showForcestopWindow() {
		log("showForcestopWindow ");
		if (mIsDestroy) {
			return;
		}
		CoverManager.removeCallbacks(mRemoveWindowRunnable);
		CoverManager.setNotify(new CoverReadyNotify(this));
		CoverManager.start();
		CoverManager.post(new ShowCoverWindowRunnable(this));
		mIsShowWindow = true;
	}

	@Override
	public void onEvent(Event event) {
		if (event == null || !(event instanceof ScreenMonitorEvent)) {
			return;
		}
		if ("Screen_Off".equals(event.getFrom())) {
			log("onEvent screen off");
			closeForcestopWindow(true, false);
		}
	}

	public void closeForcestopWindow(boolean explicit, boolean stopManually) {
		log("closeForcestopWindow ");
		// With the screen-unlock preference on, a close that is neither explicit nor manual is put
		// off: the window stays and, once the stop has ended, the screen-off listener is added.
		// For example, start on source 8 after an unpaused stop ends does this.
		boolean ag = (CmConfigPrefs.getInstance(mContext).isScreenUnlockOn());
		if (!explicit && !stopManually && ag) {
			if (mIsForcestopEnd && !mIsAddScreenOffListener) {
				log("addListener screen off");
				mIsAddScreenOffListener = true;
				EventManager.getInstance().addListener("ui", this);
			}
			return;
		}
		if (mIsAddScreenOffListener) {
			log("removeListener screen off");
			mIsAddScreenOffListener = false;
			EventManager.getInstance().removeListener("ui", this);
		}
		// From here the close goes ahead: it removes the listener, clears the processing
		// preference and posts the end step once.
		CmConfigPrefs.getInstance(mContext).setAppStandbyProcessing(false);
		if (mClientHandler != null) {
			log("closeForcestopWindow mWaitDestroy=" + mWaitDestroy);
			if (mWaitDestroy) {
				return;
			}
			mWaitDestroy = true;
			mClientHandler.post(new ForcestopEndRunnable(this));
		}
	}

	private void initForcestopCallback() {
		// Keeps the existing callback, so the processor and this class share one instance.
		if (mForcestopCb != null) {
			return;
		}
		mForcestopCb = new ForceStopCallback(this);
	}

	public int getProcessType() {
		if (mbCheckRoot) {
			return 2;
		}
		if (mbSkeyValid) {
			return 3;
		}
		return 1;
	}

	/**
	 * Runs four checks in order, and a failed check returns false: the language must equal "ru"
	 * ignoring case; Build.MODEL must contain a listed model ignoring case, or the list must be
	 * "all"; the default input method must be a key in the JSON map; and the SDK must be one of 14
	 * to 20.
	 */
	public static boolean hasSamsungInputBugNew() {
		boolean inputBug = false;
		String defaultInput = Settings.Secure.getString(MoSecurityApplication
				.getAppContext().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		String language = MoSecurityApplication.getAppContext().getResources()
				.getConfiguration().locale.getLanguage();

		// language check
		boolean langSupported = false;
		if (!TextUtils.isEmpty("ru")) {
			String[] countrys = "ru".split(",");
			for (String c : countrys) {
				if (language.equalsIgnoreCase(c)) {
					langSupported = true;
					break;
				}
			}
		}
		if (langSupported == false) {
			return inputBug;
		}

		// model check
		boolean modelSupported = false;
		if (!TextUtils.isEmpty("I930,I950,I919,SM-G900,SM-G800,N900")) {
			if ("I930,I950,I919,SM-G900,SM-G800,N900"
					.trim().equalsIgnoreCase("all")) {
				modelSupported = true;
			} else {
				String[] models = "I930,I950,I919,SM-G900,SM-G800,N900"
						.split(",");
				for (String m : models) {
					// For example, MODEL "SM-G900F" lowercases to contain "sm-g900", so it
					// matches.
					if (android.os.Build.MODEL.toLowerCase().contains(
							m.toLowerCase())) {
						modelSupported = true;
						break;
					}
				}
			}
		}
		if (modelSupported == false) {
			return inputBug;
		}

		boolean inputMethonSupported = false;
		// input method check
		if (!TextUtils.isEmpty(defaultInput)) {
			String version = "";
			String[] packageInfo = defaultInput.split("/");
			if (packageInfo.length > 0) {
				String packageName = packageInfo[0];
				try {
					// If the package can't be found, version stays empty.
					version = MoSecurityApplication.getAppContext()
							.getPackageManager()
							.getPackageInfo(packageName, 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
				}
			}

			try {
				JSONObject jsonObj = new JSONObject("{\"com.sec.android.inputmethod/.SamsungKeypad\":[]}");
				Iterator<String> keys = jsonObj.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					JSONArray jsonVersion = jsonObj.getJSONArray(key);
					if (key.equals(defaultInput)) {
						// An empty version array matches any version; otherwise the installed
						// versionName must contain one of the listed entries.
						if (jsonVersion.length() == 0) {
							inputMethonSupported = true;
							break;
						} else {
							for (int i = 0; i < jsonVersion.length(); ++i) {
								if (version.contains(jsonVersion.getString(i))) {
									inputMethonSupported = true;
									break;
								}
							}
							if (inputMethonSupported) {
								break;
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (inputMethonSupported == false) {
			return inputBug;
		}

		// sdk check

		boolean sdkSupported = false;
		if (!TextUtils.isEmpty("14,15,16,17,18,19,20")) {
			String sdkString = "14,15,16,17,18,19,20";
			String[] sdks = sdkString.split(",");
			for (String sdk : sdks) {
				try {
					if (android.os.Build.VERSION.SDK_INT == Integer
							.parseInt(sdk)) {
						sdkSupported = true;
						break;
					}
				} catch (NumberFormatException e) {
				}
			}
		}

		if (sdkSupported) {
			inputBug = true;
		}

		return inputBug;
	}

	/**
	 * The body is empty, so log calls produce no output, though callers still build their message
	 * strings.
	 */
	final void log(String msg) {
	}
}
