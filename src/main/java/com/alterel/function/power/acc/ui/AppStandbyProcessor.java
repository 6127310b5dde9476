/*
 * Runs an app-standby flow: it builds a list of apps to stop, stops them, and hands the stopped
 * apps to a clean engine, reporting each step to the UI through IForceStopCallBack. initForcestop
 * seeds cached lists and, in non-rooted mode, creates the accessibility client that startHandle
 * needs; startHandle then scans directly when rooted, or first binds and checks authorization of
 * that client. startForceStop stops every entry of mNeedStopList, either by a self-reposting timed
 * runnable (rooted or quick-save) or by one batch request to the accessibility client, whose
 * callbacks feed recordStoppedPkg. mNeedStopList, mScanAllData and mStoppedData are shared by the
 * scan callback, both stop paths and updateStopResult, and stopHandle resets most of this state
 * and drops the UI callback.
 */
package com.alterel.function.power.acc.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alterel.boost.powerengine.process.ProcessConfig;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.scan.ScanRequest;
import com.alterel.boost.powerengine.scan.PowerScanner;
import com.alterel.function.accessibility.base.AccOptCallbackImpl;
import com.alterel.function.accessibility.base.OptimizeCallback;
import com.alterel.function.accessibility.base.ServiceListener;
import com.alterel.function.accessibility.util.AccessibilityServiceChecker;
import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.function.boost.boostengine.clean.CleanEngine;
import com.alterel.function.boost.boostengine.clean.CleanRequest;
import com.alterel.function.boost.boostengine.process.CleanTask;
import com.alterel.function.boost.callbacks.BoostTaskConfigurator;
import com.alterel.function.boost.util.BoostTimeHelper;
import com.alterel.function.boost.util.ProcessKiller;
import com.alterel.function.power.acc.client.PowerAccClient;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.AppUtils;
import com.alterel.util.OpLog;
import com.alterel.commons.BackgroundThread;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用待机 停止功能Controller
 */
public class AppStandbyProcessor {

    // <editor-fold defaultstate="collapsed" desc="callback to ui">
    public interface IForceStopCallBack {
        /**
         * 开始扫描
         * 
         * @param scanAll true - 全扫描, false - 获取缓存的扫描结果
         */
        void onStartScan(boolean scanAll);

        /**
         * 只有选中项的扫描结果完成
         * 
         * @param topList 前min(size,8)项
         */
        void onPreScanFinish(List<String> topList);

        /**
         * 扫描结果
         * @param needStop 需要停止的项
         * @param allData 所有扫描数据
         */
        void onScanFinish(List<ProcessModel> needStop, List<ProcessModel> allData);

        /**
         * 开始停止处理
         * @param needStop 需要停止的 model 列表
         */
        void onStartForcestop(List<ProcessModel> needStop);

        /**
         * 停止的model
         * @param preStop 即将停止的包名
         */
        void onPreForcestop(String preStop);

        /** 显示开启无障碍权限对话框 */
        void showOpenAcc();

        /** 开启无障碍服务的结果 */
        void openAccResult(boolean ret);
        
        /** 停止进度 */
        public void onForcestopProgress(final String pkg, final int optCode, final int result);

        /**
         * 停止结果
         * 
         * @param list 已停止的列表，可能为 null
         * @param isPause 是否暂停
         */
        void onFinishForcestop(List<ProcessModel> list, boolean isPause);
        /** 提示用户手动强停某个应用 */
        void onStopByHand(ProcessModel preStop);
    }

    /** 停止结果 */
    public static final int RESULT_KILL_BACKGROUND = 1;
    /**
     * The accessibility callback maps service results to these codes before recordStoppedPkg; only
     * RESULT_KILL_BACKGROUND makes it call killBackground, while the other codes are only logged.
     */
    public static final int RESULT_FORCESTOP_SUCCESS = 2;
    public static final int RESULT_FORCESTOP_FAILED = 3;
    public static final int RESULT_FORCESTOP_CANCEL = 4;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="member">
    private Context mContext;
    /**
     * Chooses the stop path: true uses the timed runnable with killBackground, false uses the
     * accessibility client created in initForcestop.
     */
    boolean mRooted = false;
    /**
     * While false, startScanApp may reuse the cached lists; startScan can still turn it true
     * through BoostTimeHelper, and the value is what onStartScan receives.
     */
    private boolean mNeedRescan = false;
    /** 是否暂停 */
    boolean mPauseForcestop = false;
    /** root模式下当前停止的序号 */
    int mCurrRootedStopIndex = 0;
    // </editor-fold>

    AppStandbyPowerCalculator mPowerCalculator = new AppStandbyPowerCalculator();
    /**
     * Apps to stop, in the order the rooted runnable walks them by index; both initForcestop and
     * the scan append to it, so it is only emptied by stopHandle.
     */
    List<ProcessModel> mNeedStopList = new ArrayList<ProcessModel>();
    /**
     * Every model from the cached data or the last scan, passed unchanged to onScanFinish.
     */
    List<ProcessModel> mScanAllData = new ArrayList<ProcessModel>();
    /**
     * Apps actually handled in this run, filled by the rooted runnable or by recordStoppedPkg,
     * then copied into a clean task and cleared by updateStopResult.
     */
    List<ProcessModel> mStoppedData = new ArrayList<ProcessModel>();
    /**
     * Models with retry limit 2 that the user was asked to stop manually; allStopedByHand checks
     * only these against the real app state.
     */
    private List<ProcessModel> mNeedForceStopByHandList = new ArrayList<ProcessModel>();
	/**
	 * Every model touched by stopByHand; allStopedByHand removes the ones still running before
	 * they are cleaned.
	 */
	List<ProcessModel> mStoppedByHandList = new ArrayList<ProcessModel>();
	/**
	 * Set by quickSavePower; makes startForceStop use the timed runnable with killProcess even
	 * when not rooted.
	 */
	boolean mNeedQuickSave = false;
    /**
     * Nulled by stopHandle, so later service or scan events that check it are dropped instead of
     * reaching a closed UI.
     */
    IForceStopCallBack mForcestopCallback;

    public AppStandbyProcessor(IForceStopCallBack callback) {
        // Uses the application context so the processor does not hold on to an activity context.
        mContext = MoSecurityApplication.getInstance().getApplicationContext();
        mForcestopCallback = callback;
    }

    /**
     * The cached lists are appended only when no rescan is requested; with needRescaned true,
     * uiSelectedData and allData are ignored and startScanApp will scan again.
     */
    public void initForcestop(boolean isRooted, boolean needRescaned, List<ProcessModel> uiSelectedData, List<ProcessModel> allData) {
        this.mRooted = isRooted;
        this.mNeedRescan = needRescaned;
        if (!mNeedRescan) {
            if (uiSelectedData != null) {
                mNeedStopList.addAll(uiSelectedData);
            }
            if (allData != null) {
                mScanAllData.addAll(allData);
            }
        }
        // Only the non-rooted path needs the client; without this step mAccClient stays null and
        // startHandle does nothing when not rooted.
        if (!mRooted) {
            mAccClient = new PowerAccClient();
            // Runs after an asynchronous bind from startHandle, and continues the same check
            // startHandle does when already connected: register the stop callback, then scan or
            // ask for permission.
            mAccSerConnCb = new ServiceListener() {
                @Override
                public void onServiceConnected(boolean success) {
                    // A failed connection is silently ignored, so neither a scan nor the
                    // permission dialog follows.
                    if (success) {
                        initAccStopCallback();

                        boolean isOpen = isAccOpened();
                        // Throttled by writeOpLog to at most one report every six hours.
                        writeOpLog(isOpen ? "acc opened" : "acc closed");
                        if (isOpen) { // 已开启无障碍，开始检测
                            startScanApp();
                        } else {
                            if(mForcestopCallback != null) {
                                mForcestopCallback.showOpenAcc(); // 显示权限授予提示框
                            }
                        }
                    }
                }

                @Override
                public void onServiceDeath() {
                }
            };
        }
    }

    /**
     * 无障碍服务执行结果CallBack
     */
    private AccOptCallbackImpl mAccStopCb;
    /** 无障碍客户端 */
    private PowerAccClient mAccClient;
    /** 无障碍服务连接状态CallBack */
    private ServiceListener mAccSerConnCb;

    /**
     * The callback object is created once and kept, but it is registered again on every call,
     * because a fresh bind may need the registration again.
     */
    final void initAccStopCallback() {
        if (mAccStopCb == null) {
            mAccStopCb = new AccOptCallbackImpl(new OptimizeCallback() {
                @Override
                public void onOptimizeEnd(boolean isSettingsPage) {
                    log("onOptimizeEnd isInSettingsPage=" + isSettingsPage);
                    if(mForcestopCallback != null) {
                        log("onOptimizeEnd onFinishForcestop");
                        mForcestopCallback.onFinishForcestop(mStoppedData, mPauseForcestop);
                    }
                }

                @Override
                public void onCurrProcess(String pkgName) {
                    if(mForcestopCallback != null) {
                        mForcestopCallback.onPreForcestop(pkgName);
                    }
                }

                @Override
                public void onOptimizeProcess(String pkgName, int type, int result, boolean isSettingsPage) {
                    log("onOptimizeProcess pkg=" + pkgName + " & optCode=" + type + " & isEnd=" + isSettingsPage);
                    // Empty names and the "nothing" entry seen on the settings page are not apps,
                    // so they produce neither progress nor a stopped record.
                    if(TextUtils.isEmpty(pkgName)
                            || isSettingsPage && "nothing".equals(pkgName)) {
                        // 跳过 【设置页】
                        return;
                    }
                    // 进度
                    if(mForcestopCallback != null) {
                        mForcestopCallback.onForcestopProgress(pkgName, type, result);
                    }
                    // 查看有否对应强停项
                    int resultCode;
                    // Maps the service report to a result code; opt type 2 wins over the result,
                    // otherwise 0 is success, -2 cancel, 3 failed and anything else counts as
                    // success. Example: type 1 with result -2 gives RESULT_FORCESTOP_CANCEL, type
                    // 2 with result 3 gives RESULT_KILL_BACKGROUND.
                    if (type == 2) {
                        resultCode = RESULT_KILL_BACKGROUND;
                    } else if(0 == result) {
                        resultCode = RESULT_FORCESTOP_SUCCESS;
                    } else if(-2 == result) {
                        resultCode = RESULT_FORCESTOP_CANCEL;
                    } else if(3 == result) {
                        resultCode = RESULT_FORCESTOP_FAILED;
                    } else {
                        resultCode = RESULT_FORCESTOP_SUCCESS;
                    }
                    recordStoppedPkg(pkgName, resultCode);
                }

                @Override
                public void onBeginOptimize(List<String> listNeededPackages, int actionCode) {
                    if(mForcestopCallback != null) {
                        // Reports the whole mNeedStopList, not the package list the service passes
                        // in.
                        mForcestopCallback.onStartForcestop(mNeedStopList);
                    }
                }

                @Override
                public void onAuthorize(boolean isSucceed) {
                    if(mForcestopCallback != null) {
                        mForcestopCallback.openAccResult(isSucceed);
                    }
                }
            });
        }
        if (mAccClient != null) {
            mAccClient.registerCallback(mAccStopCb);
        }
    }

    /**
     * Finds the first model in mNeedStopList with the given package, records it as stopped and
     * either kills it in the background or logs the force stop; the break means a duplicate
     * package is recorded once, and packages not in the list are ignored.
     */
    final void recordStoppedPkg(String pkg, int result) {
        if(TextUtils.isEmpty(pkg)) {
            return;
        }
        if(mNeedStopList != null) {
            for(ProcessModel model : mNeedStopList) {
                if(TextUtils.isEmpty(pkg) || !pkg.equals(model.getPackageName())) continue;

                log("recordStoppedPkg currPkg=" + pkg +" & result=" + result);
                mStoppedData.add(model);

                // Type 2 was the request for apps without retry limit 2 in stopByAcc, so these are
                // killed here rather than force-stopped by the service.
                if(result == RESULT_KILL_BACKGROUND) {
                    ProcessKiller.killBackground(model, 0);
                } else {
                	OpLog.log("KillTask", "acc_forcestop:" + model.getPackageName()
							+ " oom:" + model.getMinPriority()
							+ " uid:" + model.getPid() + " mem:"
							+ model.getUsageTime() / 1024L + " servces:"
							+ model.getCategory() + " ipt:"
							+ model.getBestResultCode() + " fgservice:"
							+ model.isHitCloud() + " clean_Strategy: "
							+ model.getRetryLimit() + " result:" + result);
                }
                break;
            }
        }
    }

    public void startHandle() {
        // Rooted mode needs no permission, so it goes straight to scanning.
        if (mRooted) {
            startScanApp();
        } else {
            if (mAccClient != null) {
                if (mAccClient.isConnected()) {
                    initAccStopCallback();

                    if (isAccOpened()) {
                        startScanApp();
                    } else {
                        if (mForcestopCallback != null) {
                            mForcestopCallback.showOpenAcc(); // 显示权限授予提示框
                        }
                    }
                } else {
                    // When not connected the flow continues in mAccSerConnCb.onServiceConnected
                    // once the bind completes.
                    mAccClient.bind(mContext, mAccSerConnCb);
                }
            }
        }
    }

    final boolean isAccOpened() {
        // Reports false when initForcestop has not created a client, as in rooted mode.
        return null == mAccClient ? false : mAccClient.isAuthorized();
    }

    public void startScanApp() {
        log("startScanApp : mNeedRescan=" + mNeedRescan + " & mNeedStopList=" + mNeedStopList.isEmpty());
        // The cache is used only if no rescan is requested and it holds at least one app; an empty
        // cached list always falls through to a fresh scan.
        if (!mNeedRescan && !mNeedStopList.isEmpty()) {
            // 获取缓存结果
            if (mForcestopCallback != null) {
                // Passes false here, telling the UI that cached results follow.
                mForcestopCallback.onStartScan(mNeedRescan);
                mForcestopCallback.onScanFinish(mNeedStopList, mScanAllData);
            }
        } else { // 强制重新获取结果
        	startScan();
        }
    }

    public boolean isNeedQuickSave() {
    	return mNeedQuickSave;
    }
    
    public void quickSavePower() {
        // The flag stays set for the rest of this processor's life; stopHandle does not reset it.
        mNeedQuickSave = true;
		startScanApp();
    }

    // <editor-fold desc="scan section" defaultstate="collapsed">
    private void startScan() {
        ScanRequest scanRequest = new ScanRequest();
        scanRequest.defaultLevel = PowerEngineConsts.TYPE_POWER;
        ProcessConfig config = new ProcessConfig();
        config.saveEnabled = true;
        config.defaultLevel = PowerEngineConsts.TYPE_POWER;
        config.debugMode = true;
        final BoostTaskConfigurator configurator = new BoostTaskConfigurator(1,
        		mContext);
        // The kill limit comes from BoostTaskConfigurator, and execute receives only this config.
        config.maxKillCount = configurator.getProcessLevel(true);
        scanRequest.configMap.put(PowerEngineConsts.TYPE_POWER, config);
        
        final long start = System.currentTimeMillis();
        // A rescan already requested is kept; otherwise it is forced whenever BoostTimeHelper
        // reports cleaning not allowed for TYPE_POWER, and onStartScan gets the resulting flag.
        if(!mNeedRescan) { // 根据检测频率获取是否重新检测
            mNeedRescan = !BoostTimeHelper.isCleanAllowed(PowerEngineConsts.TYPE_POWER);
        }
        if(mForcestopCallback != null) {
            mForcestopCallback.onStartScan(mNeedRescan);
        }
        configurator.execute(config, new PowerScanner.ScanCallback() {
            
            @Override
            public void onScanStart(int type) {
            }
            
            @Override
            public void onScanProgress(int type, Object progress) {
            }

            @Override
            public void onScanPreFinish(int type, Object result) {
                // Other scan types are ignored; the UI preview only concerns processes.
                if(type != PowerEngineConsts.SCAN_TYPE_PROCESS) return;
                if (null != result && result instanceof ProcessCollection) {
                    List<ProcessModel> data = ((ProcessCollection) result).getProcessList();
                    List<String> preList = new ArrayList<String>();
                    if (data != null && !data.isEmpty()) {
                        for (ProcessModel model : data) {
                            // Caps the preview at eight names. Example: 12 models give the first 8
                            // names, 3 models give all 3, and an empty or null list gives an empty
                            // list.
                            if(preList.size() >= 8) {
                                break;
                            }
                            preList.add(model.getPackageName());
                        }
                    }
                    if (mForcestopCallback != null) {
                        mForcestopCallback.onPreScanFinish(preList);
                    }
                    log("prefinish time=" + (System.currentTimeMillis() - start));
                }
            }

            @Override
            public void onScanFinish(int type, Object result) {
                if (type == PowerEngineConsts.SCAN_TYPE_PROCESS) {
                    if (null != result && result instanceof ProcessCollection) {
                        List<ProcessModel> data = ((ProcessCollection) result).getProcessList();
                        List<ProcessModel> needStopList = new ArrayList<ProcessModel>();
                        if (data != null && !data.isEmpty()) {
                            // Appended, not replaced, so a second scan without stopHandle adds the
                            // same apps again to both lists.
                            mScanAllData.addAll(data);
                            for (ProcessModel model : data) {
                                // Candidates are models in state 2 that are enabled and not
                                // selected; each adds its saving to the calculator before being
                                // queued.
                                if(2 == model.state 
                                        && !model.selected && model.isEnabled()) {
                                    mPowerCalculator.initSaveBatteryPower(model.getPackageName(), true);
                                    needStopList.add(model);
                                }
                            }
                            // Stores the summed saving before clearData, which resets the
                            // calculator for the next scan.
                            CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext())
                            	.setAppStandbyPowerSaveSize(mPowerCalculator.getTotalPowerSize(true));
                            mPowerCalculator.clearData();
                            mNeedStopList.addAll(needStopList);
                        }
                    }
                    // Fires even when the result is not a ProcessCollection or is empty, so the UI
                    // always gets a finish with whatever the lists hold.
                    if(mForcestopCallback != null) {
                        mForcestopCallback.onScanFinish(mNeedStopList, mScanAllData);
                    }
                }
            }
        });
    }
    // </editor-fold>

    // <editor-fold desc="stop section" defaultstate="collapsed">
	public void startForceStop() {
		// With nothing to stop the UI still gets a start and a finish, with a null stopped list.
		if (mNeedStopList.isEmpty()) {
			if (mForcestopCallback != null) {
				mForcestopCallback.onStartForcestop(mNeedStopList);

				log("startForceStop onFinishForcestop");
				mForcestopCallback.onFinishForcestop(null, mPauseForcestop);
			}
		} else {
			// Quick save takes the timed path even without root, where the runnable uses
			// killProcess.
			if (mRooted || mNeedQuickSave) {
				stopByRooted();
			} else {
				stopByAcc(mNeedStopList);
			}
		}
	}

    public boolean removeTTS() {
        ProcessModel tts = AppStandbyTimeHelper.getInstance().getTTSModel();
        // Relies on ProcessModel equality; returns whether a model was actually removed.
        if(tts != null && mNeedStopList.contains(tts)) {
            return mNeedStopList.remove(tts);
        }
        return false;
    }

    public void addTTS() {
        ProcessModel tts = AppStandbyTimeHelper.getInstance().getTTSModel();
        // The contains check keeps the TTS model from being queued twice.
        if(tts != null && !mNeedStopList.contains(tts)) {
            mNeedStopList.add(tts);
        }
    }

    /**
     * 包含force stop
     */
    public boolean hasForceStop(){
        for(ProcessModel model : mNeedStopList){
            // Retry limit 2 marks a model that needs a real force stop, as stopByAcc and
            // stopByHand also treat it.
            if(model.getRetryLimit() == 2){
                return true;
            }
        }
        return false;
    }

    /**
     * 手动强停
     */
    public void stopByHand(){
        for(ProcessModel model : mNeedStopList){
            // Force-stop models are left to the user through onStopByHand, the rest are killed in
            // the background at once; all of them go into mStoppedByHandList for later checking.
            if(model.getRetryLimit() == 2){
                mNeedForceStopByHandList.add(model);
                mForcestopCallback.onStopByHand(model);
            } else {
                ProcessKiller.killBackground(model, 0);
            }
            // 扫描强停结果
            mStoppedByHandList.add(model);
        }
    }

    /**
     * 检查手动强停是否成功
     */
    public boolean allStopedByHand(){
        // Returns true only if every manual force-stop app is now in the stopped state, and also
        // true when there were none.
        boolean success = true;
        for(ProcessModel model : mNeedForceStopByHandList){
            if(AppUtils.STATE_STOPPED != AppUtils.getAppState(mContext, model.getPackageName())){ // running
                success = false;
                // Apps still running are not cleaned; the list passed on keeps only verified and
                // background-killed models.
                mStoppedByHandList.remove(model);
            }
        }

        // The clean runs later on the background handler; updateStopResultByHand copies the list
        // when it runs, not when it is posted.
        BackgroundThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                updateStopResultByHand(mStoppedByHandList);
            }
        });

        return success;
    }

    /** 暂停强停 */
    public void pauseForcestop() {
        // A second pause does nothing, so the finish report from pauseAccForcestop is sent at most
        // once per pause.
        if(mPauseForcestop) return;

        mPauseForcestop = true;
        pauseAccForcestop();
    }

    private void pauseAccForcestop() {
        // The rooted runnable sees mPauseForcestop on its next run and reports the finish itself.
        if (mRooted) return;

        // With no client the status is -1, so the finish is reported at once; only a status of 0
        // leaves the finish to come from the service through onOptimizeEnd.
        int status = mAccClient != null ? mAccClient.getPowerState() : -1;
        if (0 != status) {
        	if (mForcestopCallback != null) {
        		log("pauseAccForcestop onFinishForcestop");
        		mForcestopCallback.onFinishForcestop(null, mPauseForcestop);
        	}
        }
    }

    /**
     *  逐个停止 mNeedStopList 中的应用
     *  使用 mCurrRootedStopIndex 作为当前序号
     */
    Runnable mRootedStopRunnable = new Runnable() {

        @Override
        public void run() {
            // Ends the chain after a pause or past the last entry. Example: with 3 apps the runs
            // at 0, 1.6 s and 3.2 s handle indexes 0 to 2, and the run at 4.8 s finds index 3 and
            // reports the finish.
            if (mPauseForcestop || mCurrRootedStopIndex >= mNeedStopList.size()) {
                // Drops any other pending copy so no second chain keeps running after the finish.
                CoverManager.removeCallbacks(mRootedStopRunnable);
                if (mForcestopCallback != null) {
					log("mRootedStopRunnable onFinishForcestop");
                	mForcestopCallback.onFinishForcestop(mStoppedData, mPauseForcestop);
                }
            } else {
                ProcessModel currModel = mNeedStopList.get(mCurrRootedStopIndex);
                if(mForcestopCallback != null) {
                	mForcestopCallback.onPreForcestop(currModel.getPackageName());
                }
                // Rooted wins over quick save; the model is recorded as stopped whichever kill was
                // made.
                if(mRooted) {
                	ProcessKiller.killBackground(currModel, 0);
                } else if(mNeedQuickSave) {
                	ProcessKiller.killProcess(currModel);
                }
                mStoppedData.add(currModel);
                if(mForcestopCallback != null) {
                	// Reported with opt code 0 and result 1, fixed values for this path.
                	mForcestopCallback.onForcestopProgress(currModel.getPackageName(), 
                			0, 1);
                }
                // The index is not reset by stopByRooted, so a later start continues from this
                // position.
                mCurrRootedStopIndex++;

                // Reposting itself with a 1.6 s delay spaces the stops and lets the UI show each
                // one.
                CoverManager.postDelayed(mRootedStopRunnable, 1600L);
            }
        }
    };

    private void stopByRooted() {
        if(mForcestopCallback != null) {
            mForcestopCallback.onStartForcestop(mNeedStopList);
        }

        // Removing before posting keeps a single chain, even if startForceStop is called twice.
        CoverManager.removeCallbacks(mRootedStopRunnable);
        CoverManager.post(mRootedStopRunnable);
    }

    private void stopByAcc(List<ProcessModel> stopModels) {
        // Works on a copy, so later changes to mNeedStopList do not alter the map built here.
        List<ProcessModel> stopList = new ArrayList<ProcessModel>();
        stopList.addAll(stopModels);
        // 包名 -> 停止方式
        Map<String, Integer> stopMap = new HashMap<String, Integer>();
        for (ProcessModel model : stopList) {
            if (model == null) {
                continue;
            }
            // Retry limit 2 asks for stop type 1, any other model for type 2; the service's type 2
            // reports are later mapped to RESULT_KILL_BACKGROUND. Models with the same package
            // name collapse into one map entry, the last one winning.
            int stopType = 2;
            if (model.getRetryLimit() == 2) {
                stopType = 1;
            }
            stopMap.put(model.getPackageName(), stopType);
        }
        // A non-zero status ends the flow at once with a null stopped list; on 0 the service
        // callbacks report progress and the end.
        if (mAccClient.queryStatus(stopMap) != 0) {
            log("stopByAcc onFinishForcestop");
            if (mForcestopCallback != null) {
                mForcestopCallback.onFinishForcestop(null, mPauseForcestop);
            }
        }
    }

    /**
     * Cleans the verified manual stops through CleanEngine under the TYPE_POWER key; the listener
     * ignores all events, so nothing is reported back.
     */
    final void updateStopResultByHand(final List<ProcessModel> originItem) {
        CleanRequest request = new CleanRequest();
        request.key = PowerEngineConsts.TYPE_POWER;
        CleanTask task = new CleanTask();
        task.key = PowerEngineConsts.TYPE_POWER;
        request.tasks.put(PowerEngineConsts.TYPE_POWER, task);

        List<ProcessModel> clearItem = new ArrayList<ProcessModel>();
        // The copy keeps the task's list independent of mStoppedByHandList.
        clearItem.addAll(originItem);

        task.models = clearItem;
        CleanEngine cleanEngine = new CleanEngine(MoSecurityApplication.getInstance().getApplicationContext(), request);
        cleanEngine.run(new CleanEngine.CleanListener() {

            @Override
            public void onCleanStart(int type) {
            }

            @Override
            public void onCleanProgress(int type, Object progress) {
            }

            @Override
            public void onCleanFinish(int type, Object result) {
            }
        });
    }

    // </editor-fold>

    public void updateStopResult(){
        CleanRequest request = new CleanRequest();
        request.key = PowerEngineConsts.TYPE_POWER;
        CleanTask task = new CleanTask();
        task.key = PowerEngineConsts.TYPE_POWER;
        request.tasks.put(PowerEngineConsts.TYPE_POWER, task);

        // After a pause, the apps stopped so far are still cleaned, and if there are none the
        // method does nothing. Without a pause every app stopped in the run is cleaned.
        if(mPauseForcestop) { // 用户中断了操作
        	if(mStoppedData.isEmpty()) {
        		return;
        	}
        }

        List<ProcessModel> clearItem = new ArrayList<ProcessModel>();
        // The copy keeps the task's models intact when mStoppedData is cleared right after run
        // returns.
        clearItem.addAll(mStoppedData);

        task.models = clearItem;
		CleanEngine cleanEngine = new CleanEngine(
				MoSecurityApplication.getAppContext(), request);
        cleanEngine.run(new CleanEngine.CleanListener() {

            @Override
            public void onCleanStart(int type) {
            }

            @Override
            public void onCleanProgress(int type, Object progress) {
                // Once one force-stopped app has been seen, later progress events are skipped.
                if(mHasStopApp) {
                    return;
                }
                // Progress of other types is ignored.
                if(type != PowerEngineConsts.TYPE_POWER) return;
                if (progress != null && progress instanceof ProcessModel) {
                    ProcessModel model = (ProcessModel) progress;
                    if(model.getRetryLimit() == 2) {
                        // 记录自动强停扫描结果
                        mHasStopApp = true;
                    }
                }
            }

            @Override
            public void onCleanFinish(int type, Object result) {
                if(mHasStopApp) {
                    if(mNeedQuickSave) {
                    } else {
                    }
                }
            }
        });
        // Clears the list once the clean engine has been started, so the next run starts with an
        // empty stopped list.
        mStoppedData.clear();
    }
    /** 自动强停本次扫描是否有应用被结束 */
    boolean mHasStopApp = false; 

    /**
     * Should be called when the UI closes; it unbinds or cancels the pending runnable, drops the
     * callbacks and empties the scan lists, while mStoppedData, the hand lists, mNeedQuickSave and
     * the rooted index keep their values.
     */
    public void stopHandle() {
        if (!mRooted) {
            if (mAccClient != null) {
                mAccClient.unbind();
            }
            mAccSerConnCb = null;
            // Nulling the stop callback makes a later initAccStopCallback build a new one.
            mAccStopCb = null;
        } else {
            CoverManager.removeCallbacks(mRootedStopRunnable);
        }

        mForcestopCallback = null;
        mNeedRescan = false;
        mPauseForcestop = false;
        mNeedStopList.clear();
        mScanAllData.clear();
    }
    /**
     * Reports the accessibility switch state at most once every six hours. Example: a last write 5
     * hours ago skips the report, one 7 hours ago sends it and stores the new time.
     */
    final void writeOpLog(final String content) {
        if(TextUtils.isEmpty(content)) {
        	return;
        }

		long times = CmConfigPrefs
				.getInstance(
						MoSecurityApplication.getInstance()
								.getApplicationContext())
				.getLastWriteAccSwitchTime();
        if(System.currentTimeMillis() - times  <= DateUtils.HOUR_IN_MILLIS * 6) {
            return;
        }

        // The time is saved before the report runs, so a report that is posted but fails still
        // blocks the next six hours.
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).
                setLastWriteAccSwitchTime(System.currentTimeMillis());

        BackgroundThread.getHandler().post(new Runnable(){

            @Override
            public void run() {
                // Runs on the background handler and reads the accessibility state at that moment,
                // not when the caller logged.
                OpLog.report("acc_switch", content + "------  check acc switch( isopened = " + AccessibilityServiceChecker.isAccessibilityServiceEnabled() + " )");
            }

        });
    }

    // 调试日志已关闭
    final void log(String msg) {
    }
}
