/*
 * Answers "pi" conditions with key "size" using the best result code of the ProcessModel stored in
 * the items map under the condition's package name, compared with the expected value. The map is
 * fixed at construction and must be non-empty; other keys yield em_rule_unsupported.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import android.text.TextUtils;
import android.util.Log;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;

import java.util.HashMap;

public class ProcessSizeMatcher implements ProcCloudRuleDefine.RuleMatcher {
    HashMap<String, ProcCloudDefine.CloudItem> items = null;

    public ProcessSizeMatcher(HashMap<String, ProcCloudDefine.CloudItem> items ) {
        this.items = items;
    }
    @Override
    public ProcCloudRuleDefine.ENUM_MATCH match(ProcCloudRuleDefine.RuleCondition rc) {
        // A null or empty map makes the rule invalid before the condition is inspected at all.
        if (!(null != items) ||
                !(null != items && items.size() > 0)) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        if (!RuleUtils.matchesPackageName(rc, "pi")) {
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

        // The "size" key is measured here by the model's getBestResultCode value.
        if ("size".equals(rc.getKey())) {
            ProcCloudDefine.CloudItem item = null;
            item = items.get(rc.getPackageName());

            ProcessModel md = null;
            if (item != null) md = item.model;

            // When the package has no item or model, local stays -1 and that -1 is still compared,
            // not turned into em_rule_unsupported.
            if (md != null) local = md.getBestResultCode();

            em = RuleUtils.compareValues(rc.getOperator(), local, expect);
            if (ProcCloudDefine.logEnabled) {
                Log.d("cm_power_cloud", "DynamicWhite_detector,pkg:" + rc.getPackageName() + ",t:" + rc.getType() + ",c:" + rc.getOperator()
                        + ", expect:" + expect + ",local:" + local);
            }
        }  // key != size
        return em;
    }
}
