/*
 * Asks the user for usage-access permission and watches whether it is granted.
 * showUsageGuideViaOreo starts a WorkMonitor with one of two callbacks and sends a grant request
 * through GrantManager. The callbacks check the permission on each schedule and open the guide
 * again when needed. When the work finishes, they report to the IOpenUsageCallback and may
 * relaunch the stored context's class. getInstance hands out one shared instance, and the context
 * sits in a static field that any constructor call replaces.
 */
package com.alterel.function.power.acc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.request.GrantRequest;
import com.alterel.function.grants.request.WorkMonitor;
import com.alterel.util.CompatUtils;
import com.alterel.util.UsageAccessUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;

/**
 * 使用权限开启引导
 */

public class StandbyOpenUsageGuide {
    /**
     * Static, so constructing any instance replaces the context used by the singleton and by both
     * callbacks.
     */
    static Context mContext;
    private static StandbyOpenUsageGuide mInstance;

    /**
     * Set true by each showUsageGuideViaOreo call; while it is true the callbacks do not open the
     * guide again.
     */
    boolean mIsStartGrantPermission = false;
    /**
     * When true, a finish with finish == false still reports the result but skips relaunching the
     * activity.
     */
    boolean fromStoragePermission = false;

    private WorkMonitor mTimerWork;

    WorkMonitor.WorkCallback callback = new WorkMonitor.WorkCallback() {
        @Override
        public boolean onWorkSchedule() {
            // Returns true when the permission is held or the device has no usage-access settings
            // screen, and false when the check is skipped for this device or the permission is
            // still missing.
            boolean has = true;
            if (CompatUtils.shouldSkipUsageCheck()) {
                return false;
            }
            if (UsageAccessUtil.hasUsageAccessSettings(mContext) && !UsageAccessUtil
                    .hasUsageStatsPermission()) {
                if (!mIsStartGrantPermission) {
                    showUsageStatGuide(mContext);
                }
                has = false;
            }
            return has;
        }

        @Override
        public void onWorkStart() {
        }

        @Override
        public void onWorkFinish(final boolean finish) {
            // The result reaches the main thread 500 ms later, inverted: finish false is reported
            // as openResult(true).
            new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (null != mOpenCallback) {
                        mOpenCallback.openResult(!finish);
                    }
                }
            }, 500);
            // Relaunches the stored context's own class in a new or reset task without animation,
            // bringing that screen back to the front.
            if (!finish && !fromStoragePermission) {
                Intent intent = new Intent();
                intent.setClass(mContext, mContext.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                        Intent.FLAG_ACTIVITY_NO_ANIMATION);

                MoSecurityApplication.getAppContext().startActivity(intent);
            }
            onDestroy();
        }
    };

    WorkMonitor.WorkCallback callbackFromSetting = new WorkMonitor.WorkCallback() {
        @Override
        public boolean onWorkSchedule() {
            boolean has = true;
            if (CompatUtils.shouldSkipUsageCheck()) {
                return false;
            }
            if (UsageAccessUtil.hasUsageAccessSettings(mContext) && !UsageAccessUtil
                    .hasUsageStatsPermission()) {
                if (!mIsStartGrantPermission) {
                    showUsageStatGuide(mContext);
                }
                has = false;
            }
            return has;
        }

        @Override
        public void onWorkStart() {
        }

        @Override
        public void onWorkFinish(final boolean finish) {
            // Unlike callback, the result is posted with no delay.
            new Handler(mContext.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    if (null != mOpenCallback) {
                        mOpenCallback.openResult(!finish);
                    }
                }
            });
            // Same relaunch, but CLEAR_TASK and TASK_ON_HOME replace the task and place it over
            // the home screen, and the default transition animation is kept.
            if (!finish && !fromStoragePermission) {
                Intent intent = new Intent();
                intent.setClass(mContext, mContext.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_TASK_ON_HOME);

                MoSecurityApplication.getAppContext().startActivity(intent);
            }
            onDestroy();
        }
    };

    public void setFromStoragePermission(boolean fromStoragePermission) {
        this.fromStoragePermission = fromStoragePermission;
    }

    /**
     * Ignores the grant outcome; the permission state is observed through the WorkMonitor
     * callbacks instead.
     */
    private static class MyIPermissionRequestCallback implements GrantManager.GrantCallback {

        @Override
        public void onFinish(boolean result) {

        }
    }

    final void showUsageStatGuide(Context ctx) {
        // Uses the application context, gather point 0 and intent tag 0, with the usage-permission
        // description as the tip.
        showUsageGuideViaOreo(ctx.getApplicationContext(), (byte) 0, 0, R.string.permission_guide_usage_desc);
    }

    public StandbyOpenUsageGuide(Context c) {
        mContext = c;
    }

    /**
     * The first context passed wins; later calls return the same instance and ignore their
     * argument.
     */
    public static StandbyOpenUsageGuide getInstance(Context context) {
        if (null == mInstance) {
            if (null == mInstance){
                mInstance = new StandbyOpenUsageGuide(context);
            }
        }
        return mInstance;
    }

    public void startShow() {
        showUsageStatGuide(mContext);
    }

    public void showUsageGuideViaOreo(Context context, byte gatherPoint, int intentTag, int contentTipID) {
        // The first request watches with callback; any later one stops the running monitor and
        // switches to callbackFromSetting, so a second startShow replaces the first monitor.
        if (null == mTimerWork) {
            mTimerWork = new WorkMonitor(callback,
                    60 * 1000, 1000);
            mTimerWork.start();
        } else {
            mTimerWork.stop();
            mTimerWork = new WorkMonitor(callbackFromSetting,
                    60 * 1000, 1000);
            mTimerWork.start();
        }
        mIsStartGrantPermission = true;
        GrantRequest request = new GrantRequest();
        request.contentTip = context.getString(contentTipID);
        request.gatherPoint = gatherPoint;
        request.requestType = 2;
        request.intentTag = intentTag;
        GrantManager.create(context, (byte) 2).onRequest(request, new MyIPermissionRequestCallback());
    }

    public void showUsageGuideViaOreo(Context context, byte gatherPoint, int intentTag, int contentTipID, ArrayList<String> grantResult) {
        if (null == mTimerWork) {
            mTimerWork = new WorkMonitor(callback,
                    60 * 1000, 1000);
            mTimerWork.start();
        } else {
            mTimerWork.stop();
            mTimerWork = new WorkMonitor(callbackFromSetting,
                    60 * 1000, 1000);
            mTimerWork.start();
        }
        mIsStartGrantPermission = true;
        GrantRequest request = new GrantRequest();
        request.contentTip = context.getString(contentTipID);
        request.gatherPoint = gatherPoint;
        request.requestType = 2;
        request.intentTag = intentTag;
        // A null or empty list leaves the request's grantList as it was.
        if (grantResult != null && grantResult.size() > 0) {
            request.grantList = grantResult;
        }
        GrantManager.create(context, (byte) 2).onRequest(request, new MyIPermissionRequestCallback());
    }

    public void resumeFinish() {
        if (null != callback) {
            // Reports a finished state: openResult(false) arrives 500 ms later, and no activity is
            // relaunched.
            callback.onWorkFinish(true);
        }
        onDestroy();
    }

    public void onDestroy() {
    }

    /**
     * May stay null, in which case both callbacks drop the result.
     */
    IOpenUsageCallback mOpenCallback;

    public void setOpenUsageCallback(IOpenUsageCallback cb) {
        mOpenCallback = cb;
    }
    public interface IOpenUsageCallback {
        void openResult(boolean valid);
    }
}
