/*
 * Answers "ut" conditions with key "lasttime" by computing how many seconds have passed since an
 * app was last opened. The condition's package name is a key into md5Names, whose value names the
 * entry in appInfos; the elapsed seconds are compared with the expected value. A null appInfos or
 * a null or empty md5Names makes every rule em_rule_unsupported.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import android.text.TextUtils;
import android.util.Log;

import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;
import com.alterel.utilext.AppInfo;

import java.util.Map;

public class UnusedTimeMatcher implements ProcCloudRuleDefine.RuleMatcher {

    private Map<String, AppInfo> appInfos;
    private Map<String, String> md5Names;

    public UnusedTimeMatcher(Map<String, AppInfo> appInfos, Map<String, String> md5Names) {
        this.appInfos = appInfos;
        this.md5Names = md5Names;
    }


    @Override
    public ProcCloudRuleDefine.ENUM_MATCH match(ProcCloudRuleDefine.RuleCondition rc) {
        // Checked before the type, so missing data reports unsupported even for a condition of
        // another type; an empty appInfos still passes.
        if ((appInfos == null || md5Names == null || md5Names.size() <= 0)) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_unsupported;
        }

        if (!RuleUtils.matchesPackageName(rc, "ut")) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        long expect = RuleUtils.parseLong(rc.getExpectValue());
        long local = -1;
        if (-1 == expect) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        if (TextUtils.isEmpty(rc.getPackageName())) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        ProcCloudRuleDefine.ENUM_MATCH em = ProcCloudRuleDefine.ENUM_MATCH.em_rule_unsupported;

        if ("lasttime".equals(rc.getKey())) {
            String pn = md5Names.get(rc.getPackageName());
            // A key absent from md5Names, or mapped to an empty name, makes the rule invalid.
            if (TextUtils.isEmpty(pn)) return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;

            AppInfo ai = appInfos.get(pn);
            // Example: last opened 600,000 ms ago gives local 600. If appInfos has no entry, local
            // stays -1 and is compared as is.
            if (ai != null) local = (System.currentTimeMillis() - ai.getLastOpenTime())/1000;

            em = RuleUtils.compareValues(rc.getOperator(), local, expect);

            if (ProcCloudDefine.logEnabled) {
                Log.d("cm_power_cloud", "unusedtime_detector,pkg:" + rc.getPackageName() + ",t:" + rc.getType() + ",c:" + rc.getOperator()
                        + ", expect:" + expect + ",local:" + local);
            }
        }  // key != lasttime

        return em;
    }
}
