/*
 * Matches a condition of type "sv" and key "size" against the device SDK level, using the
 * condition's operator and expected value.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import android.os.Build;

public class ApiLevelDetector implements ProcCloudRuleDefine.RuleMatcher {

    @Override
    public ProcCloudRuleDefine.ENUM_MATCH match(ProcCloudRuleDefine.RuleCondition ruleCondition) {
        return RuleUtils.matchRule(ruleCondition, "sv", "size", Build.VERSION.SDK_INT, "apilevel");
    }
}
