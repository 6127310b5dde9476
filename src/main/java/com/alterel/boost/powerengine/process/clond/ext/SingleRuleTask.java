/*
 * Carries one rule to a pool thread; run hands the rule, shared callback and total count back to
 * the owning RuleProcessor.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import com.alterel.sdk.cmpowercloudsdkjar.model.CmPackageRule;

class SingleRuleTask implements Runnable {
    final CmPackageRule rule;
    final RuleProcessor.ProcessCallback callback;
    final RuleProcessor processor;
    /**
     * Must equal the list size of the current processRules call, since the completion check
     * compares against it.
     */
    final int ruleCount;

    SingleRuleTask(RuleProcessor processor, CmPackageRule rule, RuleProcessor.ProcessCallback callback, int ruleCount) {
        this.processor = processor;
        this.rule = rule;
        this.callback = callback;
        this.ruleCount = ruleCount;
    }

    @Override
    public void run() {
        processor.processSingleRule(rule, callback, ruleCount);
    }
}
