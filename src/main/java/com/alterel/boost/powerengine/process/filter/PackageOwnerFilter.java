package com.alterel.boost.powerengine.process.filter;

import android.content.Context;
import android.os.Process;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.boost.powerengine.deps.AudioProtector;

/**
 * Hides processes of system uids and of this app, and leaves unchecked the app that plays audio.
 */
public class PackageOwnerFilter implements ProcessAnalyzer {
    private final Context context;
    private final AudioProtector audioChecker;

    public PackageOwnerFilter(Context context, AudioProtector audioChecker) {
        this.context = context;
        this.audioChecker = audioChecker;
    }

    @Override
    public Result analyze(RunningAppProcessInfo info, Result last) {
        Result result = new Result(last);
        String pkg = info.pkgList != null && info.pkgList.length > 0 ? info.pkgList[0] : info.processName;
        if (info.uid < Process.FIRST_APPLICATION_UID || context.getPackageName().equals(pkg)) {
            return result.atLeast(2);
        }
        if (audioChecker != null && audioChecker.isProtected(pkg)) {
            return result.atLeast(1);
        }
        return result;
    }
}
