/*
 * Answers "p" conditions with key "exist" by scanning a snapshot of running processes, fixed at
 * construction, for one whose process name equals the condition's string value. Presence becomes 1
 * or 0 and is compared with the expected value; other keys return em_rule_unsupported.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import android.text.TextUtils;
import android.util.Log;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;

import java.util.List;

public class ProcessMatcher implements ProcCloudRuleDefine.RuleMatcher {
    private final List<RunningAppProcessInfo> processes;

    public ProcessMatcher(List<RunningAppProcessInfo> processes) {
        this.processes = processes;
    }

    @Override
    public ProcCloudRuleDefine.ENUM_MATCH match(ProcCloudRuleDefine.RuleCondition rc) {
        if (!RuleUtils.matchesPackageName(rc, "p")) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        if (TextUtils.isEmpty(rc.getStringValue())) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        long expect = RuleUtils.parseLong(rc.getExpectValue());
        long local = -1;
        if (-1 == expect) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        ProcCloudRuleDefine.ENUM_MATCH em = ProcCloudRuleDefine.ENUM_MATCH.em_rule_unsupported;

        if ("exist".equals(rc.getKey())) {
            boolean bl = false;
            // A null process list is treated like an empty one, so the process counts as absent
            // (local 0) rather than the rule being unsupported.
            if (null != processes) {
                for (RunningAppProcessInfo pi : processes) {
                    // Null entries and null names are skipped; the scan stops at the first exact,
                    // case-sensitive match.
                    if (pi != null && pi.processName != null && pi.processName.equals(rc.getStringValue())) {
                        bl = true;
                        break;
                    }
                }// for processes iter
            } // processes != null
            local = (bl) ? 1 : 0;

            em = RuleUtils.compareValues(rc.getOperator(), local, expect);
            if (ProcCloudDefine.logEnabled) {
                // The log prints the boolean presence rather than the numeric local.
                Log.d("cm_power_cloud", "proc_detector,pkg:" + rc.getPackageName() + ",t:" + rc.getType() + ",c:" + rc.getOperator() + ",s:"
                        + rc.getStringValue() + ", expect:" + expect + ",local:" + bl);
            }
        }  // key != exist

        return em;
    }
}
