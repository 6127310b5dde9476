package com.alterel.boost.powerengine.process.filter;

import android.content.Context;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;

/** Leaves unchecked a process that another process is using (a bound service or a provider). */
public class DependencyFilter implements ProcessAnalyzer {

    public DependencyFilter(Context context) {
    }

    @Override
    public Result analyze(RunningAppProcessInfo info, Result last) {
        Result result = new Result(last);
        if (info.importanceReasonCode != 0) {
            result.atLeast(1);
        }
        return result;
    }
}
