/*
 * Receives each stage of the processor's scan and force-stop run and copies it into AppStandbyUI
 * fields and its UI callback. Most callbacks return at once when ui.mIsDestroy is set. Scan
 * results are appended to the ui lists. onScanFinish then starts force-stop directly, shows the
 * force-stop window, or in rescan mode hands control to the UI callback. onStartForcestop clears
 * the helper's snapshots and starts cover monitoring for the package names. onFinishForcestop
 * records the time and count, posts the return to the activity, and reports.
 */
package com.alterel.function.power.acc.ui;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.power.acc.ui.widget.FloatGuideList;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.ForegroundAppDetector;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

    class ForceStopCallback implements AppStandbyProcessor.IForceStopCallBack {
    final AppStandbyUI ui;

    ForceStopCallback(AppStandbyUI ui) {
        this.ui = ui;
    }

    @Override
        public void showOpenAcc() {
            if (ui.mIsDestroy)
                return;

        ui.log("showOpenAcc ");
        ui.showOpenAccDialog();
        }

        @Override
        public void openAccResult(boolean success) {
            if (ui.mIsDestroy)
                return;

        ui.log("openAccResult success=" + success);
            // Only a successful authorization is acted on, and only when the helper says the user
            // left for settings. The relaunch is posted, so it runs on the handler's thread.
            if (success) {
            ui.mClientHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (AppStandbyTimeHelper.getInstance().isAuthorizeBack()) {
                                AppStandbyTimeHelper.getInstance().authorizeSuccessBack(ui.mAct);
                            }
                        }
                    });
            }
        }

        @Override
        public void onStartScan(boolean bRescan) {
            if (ui.mIsDestroy)
                return;


            // Once set, mNeedRescan stays true; a later call with false does not clear it.
            if (bRescan && !ui.mNeedRescan) {
            ui.mNeedRescan = true;
            }

        ui.log("onStartScan mNeedRescan=" + ui.mNeedRescan);

            if (ui.mNeedRescan && ui.mUiCb != null) {
            ui.mUiCb.startScan();
            }
        }

        @Override
        public void onPreScanFinish(List<String> preNeedStopList) {
            if (ui.mIsDestroy)
                return;

        ui.log("onPreScanFinish mNeedRescan=" + ui.mNeedRescan);

            if (ui.mNeedRescan && ui.mUiCb != null) {
                ui.mUiCb.preScanFinish(preNeedStopList);
            }
        }

        /**
         * 扫描结束
         *
         * @param needToStopList
         *            需要强制停止的软件列表
         * @param needToClearForceStopList
         *            扫描到的全部软件列表
         */
        @Override
        public void onScanFinish(List<ProcessModel> needToStopList, List<ProcessModel> needToClearForceStopList) {
            if (ui.mIsDestroy)
                return;

            if (ui.mFromLikeHomeShortcut) {
            ui.mlScanTimeMS = System.currentTimeMillis();
            }

        ui.log("onScanFinish mNeedRescan=" + ui.mNeedRescan);

            // Results are appended, not replaced, so repeated calls add to the lists.
            if (needToStopList != null) {
            ui.mNeedStopList.addAll(needToStopList);
            }
            if (needToClearForceStopList != null) {
            ui.mScanAllData.addAll(needToClearForceStopList);
            }

            // Results are still stored after force-stop has begun, but no further UI step is
            // taken.
            if (ui.mIsStartForcestop) {
                return;
            }

            // Outside rescan mode, an empty stop list goes straight to startForcestop and a
            // non-empty one is shown to the user first. In rescan mode the UI callback decides.
            if (!ui.mNeedRescan) {
                if (ui.mNeedStopList.isEmpty()) {
                ui.startForcestop();
                } else {
            ui.showForcestopWindow();
                }
            } else {
                if (ui.mUiCb != null) {
                ui.mUiCb.scanFinish();
                }
            }
        }

        @Override
        public void onStartForcestop(List<ProcessModel> curStopList) {
            if (ui.mIsDestroy)
                return;

        ui.log("onStartForcestop mNeedRescan=" + ui.mNeedRescan);

        ui.mIsStartForcestop = true;

            if (ui.mUiCb != null) {
                ui.mUiCb.forcestopStart();
            }

            // Drops the helper's earlier snapshots and scan time at the start of each force-stop.
            AppStandbyTimeHelper.getInstance().clearProcModels();

            List< String > pkgList = new ArrayList< String >();
            // curStopList must not be null here; null entries inside it are skipped.
            for (ProcessModel model : curStopList) {
                if (model != null) {
                    pkgList.add(model.getPackageName());
                }
            }

            CoverManager.monitorStart(pkgList, 0);
        }

        @Override
        public void onPreForcestop(String packageName) {
            if (ui.mIsDestroy)
                return;
        ui.log("onPreForcestop pkgName=" + packageName);
            CoverManager.monitorProgress(packageName, 0, 0, false);
        }

        @Override
        public void onForcestopProgress(String stoppingPackageName, int stoppedNum, int stopTotal) {
            if (ui.mIsDestroy)
                return;
        }

        @Override
        public void onFinishForcestop(List<ProcessModel> curStopList, boolean isStop) {
            if (ui.mIsDestroy)
                return;

        ui.log("onFinishForcestop ");
        ui.mIsForcestopEnd = true;

            // A null list, as sent by CoverReadyNotify or OpenAccDialogListener, skips the
            // timestamp and stopped-data update. The count saved below then keeps its previous
            // value.
            if (curStopList != null) {
            CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).setLastPowerSaveForceStopTime(System.currentTimeMillis());

            ui.mStoppedData.addAll(curStopList);
            ui.mStoppedCount = curStopList.size();

                // The stop result is not updated when the entry-point value is 5.
                if (ui.mFromWhere != 5) {
                ui.mAppStandbyProcessor.updateStopResult();
                }
            }

        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).setLastAppStandbyAppCount(ui.mStoppedCount);

        ui.log("onFinishForcestop goBackFromOptimize ");

        // The return to the activity is posted to the handler, while report runs at once, before
        // that posted task.
        ui.mClientHandler.post(new Runnable() {
                @Override
                public void run() {
            AppStandbyTimeHelper.getInstance().goBackFromOptimize(ui.mAct);
                }
            });
            ui.report();
        }

        @Override
        public void onStopByHand(ProcessModel proc) {
        // Runs only if the detail page opened. A background thread checks the foreground app every
        // 700 ms and keeps waiting while it is "com.android.settings". An interrupt is printed and
        // the loop goes on. Afterwards the guides are dismissed on the handler.
        if (AppStandbyTimeHelper.getInstance().goDetailPage(ui.mAct, proc.getPackageName())) {
            FloatGuideList.getInstance().showForceStopTip();
            new Thread() {
                @Override
                public void run() {
                    ForegroundAppDetector mDetector = new ForegroundAppDetector();
                    // 等待用户离开系统设置页
                    do {
                        try {
                            sleep(700);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } while ("com.android.settings".equals(mDetector.getForegroundPackage(MoSecurityApplication.getInstance().getApplicationContext())));

                    // If there is no handler, the guides are not dismissed here.
                    if (ui.mClientHandler != null) {
                        ui.mClientHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                FloatGuideList.getInstance().dismissAll();
                            }
                        });
                    }
                }

            }.start();
        }
        }
    }
