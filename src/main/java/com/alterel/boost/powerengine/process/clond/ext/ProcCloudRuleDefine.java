/*
 * Defines the contracts of the cloud rule engine: a RuleSource supplies RuleCondition objects,
 * each RuleMatcher judges one condition into an ENUM_MATCH, and a ProtectChecker judges a
 * RuleInput. The three validator classes hold the fixed vocabularies for keys, types and
 * operators; each accepts only exact, case-sensitive matches and rejects null or empty strings.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import android.text.TextUtils;

import java.util.List;

/**
 * 承载规则服务的所有类的定义
 */
public class ProcCloudRuleDefine {
    public static interface RuleSource {
        public List<RuleCondition> getConditions();
    }

    /**
     * Each matcher here reads getExpectValue as a long, measures something named by getKey for the
     * package or string value, and compares the two with getOperator.
     */
    public interface RuleCondition  {
        public String getPackageName();
        public String getType();
        public String getKey();
        public String getOperator();
        public String getExpectValue();
        public String getStringValue();
        public boolean isValid();
    }

    public static interface ProtectChecker {
        public boolean isProtected(RuleInput pi);
    }

    public interface RuleMatcher {
        public ENUM_MATCH match(RuleCondition rc);
    }

    public static enum ENUM_MATCH {
        // 规则不合法
        em_rule_invalid,

        // 设备不支持
        em_rule_unsupported,

        // 匹配成功
        em_rule_match,

        // 和上一条有点不太一样，他是匹配了，但是又不符合条件
        // 也就是当前这个进程不符合云端推送的这个规则
        em_rule_no_match
    }

    public static class KeyValidator {

        /**
         * These are the only keys that the matchers in this package evaluate.
         */
        public static boolean isValidKey(String key) {
            boolean bRet = false;

            if (TextUtils.isEmpty(key) == false) {
                if (key.equals("exist") ||
                        key.equals("size") ||
                        key.equals("lasttime")) {
                    bRet = true;
                }
            }

            return bRet;
        }
    }

    public static class TypeValidator {

        /**
         * Twelve type codes are accepted; the matchers in this package handle "am", "f", "d", "n",
         * "dl", "sf", "p", "pi", "s" and "ut", leaving "sv" and "sa" without one here.
         */
        public static boolean isValidType(String type) {
            boolean bRet = false;

            if (TextUtils.isEmpty(type) == false) {

                if (type.equals("n") ||
                        type.equals("f") ||
                        type.equals("d") ||
                        type.equals("p") ||
                        type.equals("s") ||
                        type.equals("dl") ||
                        type.equals("am") ||
                        type.equals("ut") ||
                        type.equals("pi") ||
                        type.equals("sf") ||
                        type.equals("sv") ||
                        type.equals("sa")) {
                    bRet = true;
                }
            }
            return bRet;
        }
    }

    public static class OperatorValidator {

        /**
         * Operators are compared as whole strings, so forms such as "==" or "=>" are rejected.
         */
        public static boolean isValidOperator(String s) {
            boolean bRet = false;
            if (TextUtils.isEmpty(s) == false) {
                if (s.equals("=") ||
                        s.equals(">") ||
                        s.equals("<") ||
                        s.equals("<=") ||
                        s.equals(">=") ||
                        s.equals("!=")) {
                    bRet = true;
                }
            }

            return bRet;
        }
    }

    /**
     * The match info defaults to an empty string, not null; packageName has no default.
     */
    public static class RuleInput {
        /**
         * AudioProtectChecker uses this as a key into its md5ToPackage map, not as a name it looks
         * up directly.
         */
        public String packageName;
        public String matchInfo = "";
        public int appType;
        public int pcode;
        public boolean protect;
        public boolean matched;
        public boolean valid;
    }
}
