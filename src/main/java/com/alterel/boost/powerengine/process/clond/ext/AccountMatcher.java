/*
 * Answers cloud rule conditions of type "am" by checking whether an account of a given type is
 * registered on the device. The constructor reads the account list once through AccountManager and
 * keeps it for every later match call, so accounts added afterwards are not seen. match validates
 * the condition, turns presence into 1 or 0 and hands that, with the operator and expected value,
 * to RuleUtils.compareValues. A null account array means the list is unknown, and then any type
 * counts as present.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;

public class AccountMatcher implements ProcCloudRuleDefine.RuleMatcher {

    /**
     * Null means the account list could not be read or the empty result cannot be relied on;
     * hasAccountType treats null as present.
     */
    private Account[] accounts = null;

    public AccountMatcher(Context ctx) {
        try {
            AccountManager am = AccountManager.get(ctx);
            accounts = am.getAccounts();
        } catch(Exception e) {
            accounts = null;
        }

        // On API 23 and later, an empty list without the GET_ACCOUNTS permission is turned into
        // null, so a denied permission does not look like a device with no accounts.
        if (accounts != null && accounts.length <= 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    int permissionCheck = ctx.checkPermission(Manifest.permission.GET_ACCOUNTS,
                            android.os.Process.myPid(), android.os.Process.myUid());
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        accounts = null;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean hasAccountType(String sat) {
        if (accounts == null) {
            return true;
        }
        if (TextUtils.isEmpty(sat)) {
            return false;
        }

        // Exact, case-sensitive comparison of each account's type; the first hit ends the scan.
        for (int i = 0; i < accounts.length; i++) {
            if (accounts[i].type.equals(sat)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ProcCloudRuleDefine.ENUM_MATCH match(ProcCloudRuleDefine.RuleCondition rc) {
        if (!RuleUtils.matchesPackageName(rc, "am")) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        if (TextUtils.isEmpty(rc.getStringValue())) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        long expect = RuleUtils.parseLong(rc.getExpectValue());
        long local = -1;
        if (-1 == expect) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        ProcCloudRuleDefine.ENUM_MATCH em = ProcCloudRuleDefine.ENUM_MATCH.em_rule_unsupported;


        // Only the "exist" key is evaluated; any other key keeps em_rule_unsupported. A present
        // type gives local 1, an absent one 0.
        if ("exist".equals(rc.getKey())) {
            boolean bl = hasAccountType(rc.getStringValue());
            local = bl ? 1 : 0;

            em = RuleUtils.compareValues(rc.getOperator(), local, expect);
            if (ProcCloudDefine.logEnabled) {
                Log.d("cm_power_cloud", "proc_detec,pkg:" + rc.getPackageName() + ",t:" + rc.getType() + ",c:" + rc.getOperator()
                        + ", expect:" + expect + ",local:" + bl);
            }
        }  // key != exist

        return em;
    }
}
