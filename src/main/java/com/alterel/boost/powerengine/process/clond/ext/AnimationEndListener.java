/*
 * Answers rule conditions of type "f" or "d" about a path under external storage: whether it
 * exists, its length, or how many seconds ago it was modified. The condition's string value is
 * joined to the external storage directory, and the measured number is compared with the expected
 * value through RuleUtils.compareValues.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;

import java.util.HashMap;

public class AnimationEndListener implements ProcCloudRuleDefine.RuleMatcher {
    private final HashMap<String, ProcCloudDefine.CloudItem> items;

    public AnimationEndListener(HashMap<String, ProcCloudDefine.CloudItem> items) {
        this.items = items;
    }

    @Override
    public ProcCloudRuleDefine.ENUM_MATCH match(ProcCloudRuleDefine.RuleCondition rc) {
        if (!RuleUtils.matchesPackageName(rc, "f") &&
                !RuleUtils.matchesPackageName(rc, "d")) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        if (TextUtils.isEmpty(rc.getStringValue())) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        long expect = RuleUtils.parseLong(rc.getExpectValue());
        if (-1 == expect) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        // The rule's string value is resolved against the external storage root, so rules carry
        // paths relative to that root.
        String sd = Environment.getExternalStorageDirectory().toString();
        if (sd == null) sd = "";
        String path = RuleUtils.joinPath(sd, rc.getStringValue());

        long local = -1;
        if ("exist".equals(rc.getKey())) {
            boolean bl = RuleUtils.fileExists(path);
            local = (bl) ? 1 : 0;
        } else if ("size".equals(rc.getKey())) {
            // Length is measured only for type "f"; for "d" local stays -1 and the result is
            // em_rule_unsupported.
            if ("f".equals(rc.getType())) local = RuleUtils.getFileLength(path);

        } else if ("lasttime".equals(rc.getKey()))
        {
            local = RuleUtils.getFileLastModified(path);
            // Converted to elapsed seconds, for example a file modified 90,000 ms before now gives
            // 90.
            local = (System.currentTimeMillis() - local) / 1000;
        }

        if (ProcCloudDefine.logEnabled) {
            Log.d("cm_power_cloud", "path_detector,pkg:" + rc.getPackageName() + ",p:" + path + ",sd:" + sd + ",s:" + rc.getStringValue()
                    + ",t:" + rc.getType() + ",c:" + rc.getOperator() + ", expect:" + expect + ",local:" + local);
        }

        // A local of -1, from an unknown key or an unmeasured size, yields em_rule_unsupported
        // instead of a comparison.
        return (-1 == local) ? ProcCloudRuleDefine.ENUM_MATCH.em_rule_unsupported :
                RuleUtils.compareValues(rc.getOperator(), local, expect);
    }
}
