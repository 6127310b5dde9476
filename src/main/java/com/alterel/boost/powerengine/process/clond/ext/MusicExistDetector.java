/*
 * Matches a condition of type "sa" and key "exist" against whether music exists, stored as 1 or 0;
 * e.g. operator "=" with expected "1" matches only when it does.
 */
package com.alterel.boost.powerengine.process.clond.ext;

public class MusicExistDetector implements ProcCloudRuleDefine.RuleMatcher {
    private final long localValue;

    public MusicExistDetector(boolean musicExists) {
        this.localValue = musicExists ? 1 : 0;
    }

    @Override
    public ProcCloudRuleDefine.ENUM_MATCH match(ProcCloudRuleDefine.RuleCondition ruleCondition) {
        return RuleUtils.matchRule(ruleCondition, "sa", "exist", this.localValue, "music");
    }
}
