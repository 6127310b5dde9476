package com.alterel.boost.powerengine.process.filter;

import android.app.ActivityManager;
import android.content.Context;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;

/** Leaves unchecked a process that the user sees: foreground or a foreground service. */
public class ServiceFilter implements ProcessAnalyzer {

    public ServiceFilter(Context context) {
    }

    @Override
    public Result analyze(RunningAppProcessInfo info, Result last) {
        Result result = new Result(last);
        if (info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE) {
            result.atLeast(1);
        }
        return result;
    }
}
