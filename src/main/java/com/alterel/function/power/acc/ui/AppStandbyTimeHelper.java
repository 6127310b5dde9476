/*
 * Holds the process-wide state for the standby force-stop flow in one lazily created instance. It
 * keeps the full scan result with its timestamp, a second list for the result page, flags for the
 * accessibility authorization round trip and the pre-destroy return, and a saved TTS model.
 * gotoAccSettingsPage sets the authorize-back flag before it opens system settings.
 * authorizeSuccessBack clears that flag and relaunches the caller's activity class.
 * goBackFromOptimize sets the pre-destroy flag before a similar relaunch. hasSamsungTTSBug matches
 * the device against model and SDK lists taken from cloud config.
 */
package com.alterel.function.power.acc.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.util.AppFilter;
import com.alterel.util.ActivityUtil;
import com.alterel.util.AppUtils;
import com.alterel.util.DeviceInfo;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class AppStandbyTimeHelper {
    
    private static final boolean DEBUG = false;
    
    private static AppStandbyTimeHelper mInstance;
    
    /**
     * Double-checked locking: the second null test inside the class lock stops two threads that
     * both passed the first test from each creating an instance.
     */
    public static AppStandbyTimeHelper getInstance() {
        if (mInstance == null) {
            synchronized (AppStandbyTimeHelper.class) {
                if (mInstance == null) {
                    mInstance = new AppStandbyTimeHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Snapshot of the list for the result page, locked on itself and replaced as a whole by
     * setProcModels.
     */
    private final List<ProcessModel> mlistProcModels = new ArrayList<ProcessModel>();
    /**
     * Full scan result, locked on itself; it is always set together with mlScanSysTimeMS under the
     * same lock.
     */
    private final List<ProcessModel> mlistAllProcModels = new ArrayList<ProcessModel>();
    /**
     * A value of 0 means no scan is recorded; clearProcModels puts it back to 0.
     */
    private long mlScanSysTimeMS = 0L;

    /**
     * Set to true just before the accessibility settings page opens, and back to false in
     * authorizeSuccessBack.
     */
    private boolean mIsAuthorizeBack = false;
    /**
     * Entry-point value recorded by OpenAccDialogListener when the user chooses to open settings.
     */
    private int mAuthorizeFrom = 0;
    private boolean mIsOnDestroy = false;

    public static final String SAMSUNG_TTS_PACKAGE="com.samsung.SMT";
    private ProcessModel mTtsModel;
    
    /**
     * Returns true only when the device is Samsung, Build.MODEL contains one entry of the
     * comma-separated model list, SDK_INT equals one entry of the SDK list, and the TTS package is
     * enabled. For example, model "GT-I9300T" lowercases to "gt-i9300t", which contains
     * "gt-i9300", so it matches.
     */
    public static boolean hasSamsungTTSBug() {
        String strModel = Build.MODEL;
        int apiVersion = Build.VERSION.SDK_INT;
        String str_tmp1=CloudConfigManager.PowerCloudConfig.getSamsungTtsLimitModel("GT-I9100,GT-I9300,SM-N900,I8190,GT-N8010");
        String str_tmp2=CloudConfigManager.PowerCloudConfig.getSamsungTtsLimitSdkInt("16");

        boolean isSamsungUDevice=false,isSamsungDevice=false;

        if(!TextUtils.isEmpty(str_tmp1)){
            String[] tmp = str_tmp1.split(",");
            for (String str:tmp){
                // Substring test, ignoring case, so model variants with suffixes also match.
                if (strModel.toLowerCase().contains(str.toLowerCase())){//如果有子串
                    isSamsungUDevice=true;
                    break;
                }
            }
        }
        boolean isSamsungUVersion = false;
        if(!TextUtils.isEmpty(str_tmp2)){
            String[] tmp = str_tmp2.split("\\,");
            for (String str:tmp){
                // An SDK entry that is not a plain integer, for example one with a space, makes
                // parseInt throw NumberFormatException out of this method.
                if (apiVersion==Integer.parseInt(str)){
                    isSamsungUVersion=true;
                    break;
                }
            }
        }

        // The model and SDK matches count only on Samsung hardware.
        if (DeviceInfo.isSamsung()) {
            if (isSamsungUDevice && isSamsungUVersion) {
                isSamsungDevice=true;
            }
        }//是否是三星U版

        return isSamsungDevice && AppUtils.getPackageState(MoSecurityApplication.getInstance().getApplicationContext(), SAMSUNG_TTS_PACKAGE) == AppUtils.STATE_ENABLED;
    }
        
    /**
     * Clears and refills the list in place, so copies handed out earlier stay as they were; a null
     * argument just empties it. The scan time is stamped inside the same lock.
     */
    public void setAllProcModels(List<ProcessModel> procs) {
        synchronized (mlistAllProcModels) {
            mlistAllProcModels.clear();
            if (procs != null) {
                mlistAllProcModels.addAll(procs);
            }

            mlScanSysTimeMS = System.currentTimeMillis();
        }
    }
    
    public void setTTSModel(ProcessModel model) {
        mTtsModel = model;
    }

    public ProcessModel getTTSModel() {
        return mTtsModel;
    }

    public long getScanSysTime() {
        return mlScanSysTimeMS;
    }
    
    /**
     * Returns a copy made under the lock, so callers can iterate while another thread replaces the
     * contents.
     */
    public List<ProcessModel> getAllProcModels() {
        synchronized (mlistAllProcModels) {
            return new ArrayList<ProcessModel>(mlistAllProcModels);
        }
    }

    public void setProcModels(List<ProcessModel> procs) {
        synchronized (mlistProcModels) {
            mlistProcModels.clear();
            if (procs != null) {
                mlistProcModels.addAll(procs);
            }
        }
    }
    
    /**
     * The two lists are locked one after the other, not together, and the time is reset outside
     * both locks.
     */
    public void clearProcModels() {
        synchronized (mlistProcModels) {
            mlistProcModels.clear();
        }
        
        synchronized (mlistAllProcModels) {
            mlistAllProcModels.clear();
        }
        
        mlScanSysTimeMS = 0;
    }
    
    public List<ProcessModel> getProcModelsForResultPage() {
        synchronized (mlistProcModels) {
            return new ArrayList<ProcessModel>(mlistProcModels);
        }
    }
    
    public void setAuthorizeBack(boolean isBack) {
        mIsAuthorizeBack = isBack;
    }
    public boolean isAuthorizeBack() {
        return mIsAuthorizeBack;
    }
    
    public void setAuthorizeFrom(int from) {
        mAuthorizeFrom = from;
    }
    public int getAuthorizeFrom() {
        return mAuthorizeFrom;
    }
    
    /**
     * Returns false without launching anything if the activity is null or finishing; otherwise it
     * returns whether the launch succeeded. NO_HISTORY keeps the settings page off the back stack
     * once the user leaves it.
     */
    public boolean gotoAccSettingsPage(Activity act) {
        if (act == null || act.isFinishing())
            return false;
        
        AppStandbyTimeHelper.getInstance().setAuthorizeBack(true);
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return ActivityUtil.startActivitySafely(act, intent);
    }
    
    public boolean goDetailPage(Activity act, String pkgName) {
        if (act == null || act.isFinishing())
            return false;
        // 跳转到另一个Actitity,直接跳转
        return ActivityUtil.startActivitySafely(act, AppFilter.getDetailIntent(pkgName));
    }
    
    /**
     * Starts from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
     * required; CLEAR_TOP brings back an existing instance of the caller's class. The type
     * "authorize_back" marks the intent for that activity.
     */
    public void authorizeSuccessBack(Activity act) {
        if (act == null || act.isFinishing())
            return;
        
        AppStandbyTimeHelper.getInstance().setAuthorizeBack(false);

        Intent intent = new Intent(MoSecurityApplication.getInstance().getApplicationContext(), act.getClass());
        intent.setType("authorize_back");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ActivityUtil.startActivitySafely(MoSecurityApplication.getInstance().getApplicationContext(), intent);
    }
    
    /**
     * The pre-destroy flag is set before the relaunch; TASK_ON_HOME needs API 11, which is why the
     * method carries TargetApi(11).
     */
    @TargetApi(11)
    public void goBackFromOptimize(Activity act) {
        if (act == null || act.isFinishing())
            return;
        
        AppStandbyTimeHelper.getInstance().setPreOnDestroy(true);

        Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(ctx, act.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        ActivityUtil.startActivitySafely(ctx, intent);
    }
    
    public void setPreOnDestroy(boolean isOnDestroy) {
        mIsOnDestroy = isOnDestroy;
    }
    public boolean isPreOnDestroy() {
        return mIsOnDestroy;
    }
}
