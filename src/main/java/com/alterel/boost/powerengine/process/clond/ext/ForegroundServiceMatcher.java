/*
 * Answers "sf" conditions with key "exist" from the ProcessModel held in the items map under the
 * condition's package name: local is 1 when the model's isHitCloud returns true, 0 when false. The
 * map is fixed at construction; a null or empty map makes every condition em_rule_invalid.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import android.text.TextUtils;
import android.util.Log;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;

import java.util.HashMap;

public class ForegroundServiceMatcher implements ProcCloudRuleDefine.RuleMatcher {

    HashMap<String, ProcCloudDefine.CloudItem> items = null;
    public ForegroundServiceMatcher(HashMap<String, ProcCloudDefine.CloudItem> items) {
        this.items = items;
    }
    @Override
    public ProcCloudRuleDefine.ENUM_MATCH match(ProcCloudRuleDefine.RuleCondition rc) {
        // Both tests together reduce to rejecting a null or empty map.
        if (!(null != items) ||
                !(null != items && items.size() > 0)) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        if (!RuleUtils.matchesPackageName(rc, "sf")) {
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

        // Other keys fall through with em_rule_unsupported.
        if ("exist".equals(rc.getKey())) {

            ProcCloudDefine.CloudItem item = null;
            item = items.get(rc.getPackageName());

            ProcessModel md = null;
            if (item != null) md = item.model;

            // With no item or no model for the package, local stays -1 and is still passed to
            // compareValues rather than mapped to em_rule_unsupported.
            if (md != null) {
                boolean local1 = md.isHitCloud();
                local = local1?1:0;
            }

            em = RuleUtils.compareValues(rc.getOperator(), local, expect);
            if (ProcCloudDefine.logEnabled) {
                Log.d("cm_power_cloud", "ForegroudSvc_detector,pkg:" + rc.getPackageName() + ",t:" + rc.getType() + ",c:" + rc.getOperator()
                        + ", expect:" + expect + ",local:" + local);
            }
        }  // key != exist

        return em;
    }
}
