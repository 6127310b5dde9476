/*
 * Answers "s" conditions with key "exist" by scanning a snapshot of running services, fixed at
 * construction, for one whose component class name equals the condition's string value. Presence
 * becomes 1 or 0 and is compared with the expected value; other keys return em_rule_unsupported.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import android.app.ActivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;

import java.util.List;

public class ServiceMatcher implements ProcCloudRuleDefine.RuleMatcher {
    private final List<ActivityManager.RunningServiceInfo> services;

    public ServiceMatcher(List<ActivityManager.RunningServiceInfo> services) {
        this.services = services;
    }

    @Override
    public ProcCloudRuleDefine.ENUM_MATCH match(ProcCloudRuleDefine.RuleCondition rc) {
        if (!RuleUtils.matchesPackageName(rc, "s")) {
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
            // A null service list means no service is found, so local is 0.
            if (null != services) {
                for (ActivityManager.RunningServiceInfo si : services) {
                    if (si != null && si.service != null) {
                        // Only the component's class name is compared, not its package name;
                        // entries with no component or class name are skipped.
                        String cn = si.service.getClassName();
                        if (cn != null && cn.equals(rc.getStringValue())) {
                            bl = true;
                            break;
                        }
                    }
                }// for services iter
            } // services != null
            local = (bl) ? 1 : 0;

            em = RuleUtils.compareValues(rc.getOperator(), local, expect);
            if (ProcCloudDefine.logEnabled) {
                // The log prints the boolean presence rather than the numeric local.
                Log.d("cm_power_cloud", "svc_detector,pkg:" + rc.getPackageName() + ",t:" + rc.getType() + ",c:" + rc.getOperator() + ",s:"
                        + rc.getStringValue() + ", expect:" + expect + ",local:" + bl);
            }
        }  // key != exist

        return em;
    }
}
