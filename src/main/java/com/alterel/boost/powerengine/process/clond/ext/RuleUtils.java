/*
 * Helpers for evaluating cloud rules: file queries, and parsing a condition's expected value and
 * comparing it with a local number. Grouped matching combines conditions. matchRule gates a
 * condition by validity and type, parses its expected value and defers to compareValues.
 * matchExtRules ORs condition groups, and matchDetectors ANDs the conditions within a group, both
 * writing outcomes into the input's matchInfo.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import android.text.TextUtils;
import android.util.Log;

import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class RuleUtils {
    /**
     * A null or empty path gives false here, and 0 in the two helpers below, without touching the
     * file system.
     */
    public static boolean fileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) ? new File(filePath).exists() : false;
    }

    public static long getFileLength(String filePath) {
        return !TextUtils.isEmpty(filePath) ? new File(filePath).length() : 0;
    }

    public static long getFileLastModified(String filePath) {
        return !TextUtils.isEmpty(filePath) ? new File(filePath).lastModified() : 0;
    }

    /**
     * 判断规则条件是否有效, 且规则类型与给定类型一致
     */
    public static boolean matchesPackageName(ProcCloudRuleDefine.RuleCondition ruleCondition, String packageName) {
        // Compares the condition's type, not a package name, with the given string; isValid comes
        // first because invalid entries hold a null type.
        return ruleCondition != null && ruleCondition.isValid() && ruleCondition.getType().equals(packageName);
    }

    /**
     * True only for a non-null, valid, not yet matched input with a package name and the requested
     * app type.
     */
    public static boolean isEligible(ProcCloudRuleDefine.RuleInput input, int appType) {
        if (input != null && input.appType == appType && input.valid && !input.matched && !TextUtils.isEmpty(input.packageName)) {
            return true;
        }

        return false;
    }

    /**
     * 判断规则是否满足条件
     */
    public static boolean anyPackageRuleMatches(List<ProcCloudRuleDefine.ProtectChecker> packageRuleList, ProcCloudRuleDefine.RuleInput input) {
        if (packageRuleList == null || input == null) {
            return false;
        }

        // Null checkers are skipped, and the first checker reporting protection ends the scan.
        Iterator it = packageRuleList.iterator();
        ProcCloudRuleDefine.ProtectChecker checker = null;
        while (it.hasNext()) {
            checker = (ProcCloudRuleDefine.ProtectChecker) it.next();
            if (checker != null && checker.isProtected(input)) {
                return true;
            }
        }

        return false;
    }

    public static ProcCloudRuleDefine.ENUM_MATCH matchRule(ProcCloudRuleDefine.RuleCondition ruleCondition, String ruleType, String valueType, long localValue, String tag) {
        // Invalid when the condition fails validation, its type differs from ruleType, or
        // valueType or tag is empty.
        if (!matchesPackageName(ruleCondition, ruleType) || TextUtils.isEmpty(valueType) || TextUtils.isEmpty(tag)) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        // Unsupported is kept when the type matches but the key differs. Example: SDK 30 against
        // key "size", operator ">=", expected "28" gives compareValues(">=", 30, 28), a match.
        ProcCloudRuleDefine.ENUM_MATCH code = ProcCloudRuleDefine.ENUM_MATCH.em_rule_unsupported;
        long expectValue = parseLong(ruleCondition.getExpectValue());
        // 解析规则的值失败
        if (-1 == expectValue) {
            // -1 marks a parse failure, so an expected value of "-1" is also reported invalid.
            code = ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        } else {
            // 规则的值类型是否与当前检测类型一致
            if (valueType.equals(ruleCondition.getKey())) {
                // 判断大小是否成立
                code = compareValues(ruleCondition.getOperator(), localValue, expectValue);
            }
        }

        if (ProcCloudDefine.logEnabled) {
            Log.d("cm_power_cloud", new StringBuilder()
                .append(tag).append("_detector,pkg:")
                .append(nullToEmpty(ruleCondition.getPackageName())).append(",t:")
                .append(nullToEmpty(ruleCondition.getType())).append(",c:")
                .append(nullToEmpty(ruleCondition.getOperator())).append(", expect:")
                .append(expectValue).append(",local:")
                .append(localValue).toString());
        }

        return code;
    }

    /**
     * Null, empty or non-numeric text yields -1 instead of an exception, since Long.parseLong
     * throws on all of them.
     */
    public static long parseLong(String val) {
        long result = 0;
        try {
            result = Long.parseLong(val);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * Empty operators are invalid, and operators outside the six listed are unsupported; e.g. "!="
     * with 1 and 0 matches, while ">" with 0 and 0 does not.
     */
    public static ProcCloudRuleDefine.ENUM_MATCH compareValues(String oper, long localValue, long expectValue) {
        if (TextUtils.isEmpty(oper)) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        boolean ret = false;
        if ("=".equals(oper)) {
            ret = localValue == expectValue ? true : false;
        } else if ("<".equals(oper)) {
            ret = localValue < expectValue ? true : false;
        } else if (">".equals(oper)) {
            ret = localValue > expectValue ? true : false;
        } else if ("!=".equals(oper)) {
            ret = localValue != expectValue ? true : false;
        } else if (">=".equals(oper)) {
            ret = localValue >= expectValue ? true : false;
        } else if ("<=".equals(oper)) {
            ret = localValue <= expectValue ? true : false;
        } else {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_unsupported;
        }

        return ret ? ProcCloudRuleDefine.ENUM_MATCH.em_rule_match : ProcCloudRuleDefine.ENUM_MATCH.em_rule_no_match;
    }

    /**
     * 判断当前应用包名下的多个规则,返回匹配状态
     */
    public static boolean matchExtRules(List<ProcCloudRuleDefine.RuleMatcher> ruleMatcherList, List<ProcCloudRuleDefine.RuleSource> ruleSourceList, ProcCloudRuleDefine.RuleInput input) {
        if (ruleSourceList == null || ruleSourceList.size() <= 0 || ruleMatcherList == null || ruleMatcherList.size() <= 0) {
            return false;
        }

        boolean ret = false;
        Iterator it = ruleSourceList.iterator();
        while (it.hasNext()) {
            // 获取单个规则
            ProcCloudRuleDefine.RuleSource ruleSource = (ProcCloudRuleDefine.RuleSource) it.next();
            // Groups are ORed: the scan stops at the first group whose conditions all match, and a
            // ";" is appended to matchInfo after each evaluated group.
            if (ruleSource != null) {
                ret = matchDetectors(ruleMatcherList, ruleSource.getConditions(), input);
                if (input != null) {
                    ProcCloudRuleDefine.RuleInput ruleInput = input;
                    ruleInput.matchInfo += ";";
                }

                // 单个规则为true
                if (ret) {
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * 判断是否匹配, 多个条件都满足,才表示此规则成功
     */
    public static boolean matchDetectors(List<ProcCloudRuleDefine.RuleMatcher> ruleMatcherList, List<ProcCloudRuleDefine.RuleCondition> ruleList, ProcCloudRuleDefine.RuleInput input) {
        // An empty group counts as not matched rather than vacuously true.
        if (ruleList == null || ruleList.size() <= 0 || ruleMatcherList == null || ruleMatcherList.size() <= 0) {
            return false;
        }

        // Each condition must be accepted by at least one matcher; the first condition that no
        // matcher accepts ends the scan with false.
        boolean matched = true;
        // 遍历
        Iterator it = ruleList.iterator();
        while (it.hasNext()) {
            // 获取单个条件
            ProcCloudRuleDefine.RuleCondition ruleCondition = (ProcCloudRuleDefine.RuleCondition) it.next();
            Iterator it2 = ruleMatcherList.iterator();
            boolean itemMatched = false;
            while (it2.hasNext()) {
                ProcCloudRuleDefine.RuleMatcher ruleMatcher = (ProcCloudRuleDefine.RuleMatcher) it2.next();
                if (ProcCloudRuleDefine.ENUM_MATCH.em_rule_match == ruleMatcher.match(ruleCondition)) {
                    itemMatched = true;
                    break;
                }
            }

            // Records a condition as its type plus _e for key exist, _l for lasttime or _s
            // otherwise, then =1 or =0 and &. Conditions with an empty type or key are not
            // recorded.
            if (input != null && !TextUtils.isEmpty(ruleCondition.getType()) && !TextUtils.isEmpty(ruleCondition.getKey())) {
                if ("exist".equals(ruleCondition.getKey())) {
                    input.matchInfo += ruleCondition.getType() + "_e=" + (itemMatched ? 1 : 0) + "&";
                } else if ("lasttime".equals(ruleCondition.getKey())) {
                    input.matchInfo += ruleCondition.getType() + "_l=" + (itemMatched ? 1 : 0) + "&";
                } else {
                    input.matchInfo += ruleCondition.getType() + "_s=" + (itemMatched ? 1 : 0) + "&";
                }
            }

            if (!itemMatched) {
                matched = false;
                break;
            }
        }

        // Drops the last character when matchInfo holds any &, removing the final record's
        // trailing &; e.g. "sa_e=1&sv_s=0&" becomes "sa_e=1&sv_s=0".
        if (input != null && !TextUtils.isEmpty(input.matchInfo)) {
            if (input.matchInfo.contains("&")) {
                input.matchInfo = input.matchInfo.substring(0, input.matchInfo.length() - 1);
            }
        }

        return matched;
    }

    /**
     * Returns null when either part is empty. Otherwise it joins them with the platform separator
     * and collapses "//" into one separator; e.g. "/data/" and "x" give "/data/x" where the
     * separator is "/".
     */
    public static final String joinPath(String dir, String name) {
        if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(name)) {
            // In a replaceAll replacement the four-backslash literal stands for one backslash,
            // used where the separator is not "/".
            return new StringBuilder()
                .append(dir)
                .append(File.separatorChar)
                .append(name)
                .toString()
                .replaceAll("//", new StringBuilder()
                    .append(File.separatorChar)
                    .append("").toString().equals("/") ? "/" : "\\\\");
        }

        return null;
    }

    /**
     * Turns null into "" so log lines show an empty field rather than the text null.
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
