/*
 * Holds one cloud rule condition and checks it once, in the constructor: type, key and operator
 * must pass their validators, and the expected value and package name must be non-empty.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import android.text.TextUtils;

public class CloudRuleEntry implements ProcCloudRuleDefine.RuleCondition {
    private String name;
    private String value;
    private String category;
    private String tag;
    private String extra;
    private String packageName;
    /**
     * Stays false, with every field left null, when any check fails; matchers read isValid before
     * the type.
     */
    private boolean valid = false;

    /**
     * Parameter names differ from the getters: name is returned as the type, value as the key,
     * category as the operator, tag as the expected value and extra as the string value. Extra is
     * stored without any check.
     */
    public CloudRuleEntry(String name, String extra, String value, String category, String tag, String packageName) {
        if (ProcCloudRuleDefine.TypeValidator.isValidType(name) && ProcCloudRuleDefine.KeyValidator.isValidKey(value)
                && ProcCloudRuleDefine.OperatorValidator.isValidOperator(category)) {
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(packageName)) {
                this.valid = true;
                this.name = name;
                this.value = value;
                this.category = category;
                this.tag = tag;
                this.extra = extra;
                this.packageName = packageName;
            }
        }
    }

    @Override
    public boolean isValid() {
        return this.valid;
    }

    @Override
    public String getType() {
        return this.name;
    }

    @Override
    public String getKey() {
        return this.value;
    }

    @Override
    public String getOperator() {
        return this.category;
    }

    @Override
    public String getExpectValue() {
        return this.tag;
    }

    @Override
    public String getStringValue() {
        return this.extra;
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }
}
