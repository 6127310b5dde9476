/*
 * Accepts conditions of type "n" with a non-empty string value but does not evaluate them: a
 * well-formed one returns em_rule_unsupported, a malformed one em_rule_invalid.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import android.text.TextUtils;

public class AnimationUpdateListener implements ProcCloudRuleDefine.RuleMatcher {

    @Override
    public ProcCloudRuleDefine.ENUM_MATCH match(ProcCloudRuleDefine.RuleCondition rc) {
        if (!RuleUtils.matchesPackageName(rc, "n")) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        if (TextUtils.isEmpty(rc.getStringValue())) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        return ProcCloudRuleDefine.ENUM_MATCH.em_rule_unsupported;
    }
}
