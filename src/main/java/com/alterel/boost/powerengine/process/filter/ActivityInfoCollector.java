package com.alterel.boost.powerengine.process.filter;

import android.content.Context;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;

import java.util.HashMap;
import java.util.HashSet;

/** Recommends cleaning an app that the user can open from the launcher. */
public class ActivityInfoCollector implements ProcessAnalyzer {
    private final Context context;

    public ActivityInfoCollector(Context context, HashMap<Long, HashSet<Long>> usageMap) {
        this.context = context;
    }

    @Override
    public Result analyze(RunningAppProcessInfo info, Result last) {
        Result result = new Result(last);
        if (info.pkgList != null && info.pkgList.length > 0
                && context.getPackageManager().getLaunchIntentForPackage(info.pkgList[0]) != null) {
            result.recommend = 1;
        }
        return result;
    }
}
