package com.alterel.boost.powerengine.process.filter;

import android.app.ActivityManager;
import android.content.Context;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;

/** A service process restarts after a kill, so it gets a second try; others one. */
public class ProcessCollector implements ProcessAnalyzer {

    public ProcessCollector(Context context, Object lock) {
    }

    @Override
    public Result analyze(RunningAppProcessInfo info, Result last) {
        Result result = new Result(last);
        result.retryLimit = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE ? 2 : 1;
        return result;
    }
}
