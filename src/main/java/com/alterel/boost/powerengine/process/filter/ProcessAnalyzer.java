package com.alterel.boost.powerengine.process.filter;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.boost.powerengine.process.ProcessTag;

/**
 * One step of the process analysis. It gets what the steps before it decided and returns its own
 * decision: dependLevel 0 means checked, 1 unchecked, 2 hidden.
 */
public interface ProcessAnalyzer {
    Result analyze(RunningAppProcessInfo info, Result last);

    class Result {
        public ProcessTag tag;
        public int recommend;
        public int dependLevel;
        public int retryLimit;

        public Result() {
        }

        public Result(Result last) {
            recommend = last.recommend;
            dependLevel = last.dependLevel;
            retryLimit = last.retryLimit;
        }

        /** Raises the depend level to at least level. */
        Result atLeast(int level) {
            dependLevel = Math.max(dependLevel, level);
            return this;
        }
    }
}
