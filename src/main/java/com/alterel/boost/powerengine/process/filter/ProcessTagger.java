package com.alterel.boost.powerengine.process.filter;

import android.content.Context;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.boost.powerengine.process.ProcessTag;

/** Tags a side process of an app (a name with ':') as an unused service. */
public class ProcessTagger implements ProcessAnalyzer {

    public ProcessTagger(Context context) {
    }

    @Override
    public Result analyze(RunningAppProcessInfo info, Result last) {
        Result result = new Result(last);
        if (info.processName != null && info.processName.indexOf(':') > 0) {
            result.tag = new ProcessTag();
            result.tag.name = "UnuesdSvc";
            result.tag.value = 1;
        }
        return result;
    }
}
