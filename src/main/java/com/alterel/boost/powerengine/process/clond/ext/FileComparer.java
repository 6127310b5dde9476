/*
 * Collects rule conditions in insertion order, dropping nulls, and exposes them as a RuleSource.
 * getConditions returns the live backing list, so later add calls show through it.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import java.util.ArrayList;
import java.util.List;

public class FileComparer implements ProcCloudRuleDefine.RuleSource {
    private List<ProcCloudRuleDefine.RuleCondition> rules = new ArrayList<ProcCloudRuleDefine.RuleCondition>();

    public void add(ProcCloudRuleDefine.RuleCondition rc) {
        if (rc != null) {
            rules.add(rc);
        }
    }

    public boolean hasRules() {
        return rules.size() > 0;
    }

    @Override
    public List<ProcCloudRuleDefine.RuleCondition> getConditions() {
        return rules;
    }
}
