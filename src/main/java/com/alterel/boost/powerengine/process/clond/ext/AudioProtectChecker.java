/*
 * Decides whether a process is protected because its app was opened recently. The input's package
 * name is used as a key into md5ToPackage, the resulting name is looked up in appInfos, and
 * protection holds when the time since that app's last open is within expectMs. The check only
 * runs when enabled is set, tag is empty and both maps are non-empty; otherwise the answer is
 * false.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import android.text.TextUtils;
import android.util.Log;

import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;
import com.alterel.utilext.AppInfo;

import java.util.Map;

public class AudioProtectChecker implements ProcCloudRuleDefine.ProtectChecker {
    private Map<String, AppInfo> appInfos;
    private Map<String, String> md5ToPackage;
    private String tag;
    private boolean enabled;
    private long expectMs;

    public AudioProtectChecker(Map<String, AppInfo> appInfos,
                               Map<String, String> md5ToPackage,
                               String tag,
                               boolean enabled,
                               long expectMs) {
        this.appInfos = appInfos;
        this.md5ToPackage = md5ToPackage;
        this.tag = tag;
        this.enabled = enabled;
        this.expectMs = expectMs;

        // A zero or negative window falls back to 7,200,000 ms.
        if (this.expectMs <= 0) {
            // default: two hours
            this.expectMs = 7200000L;
        }
    }

    @Override
    public boolean isProtected(ProcCloudRuleDefine.RuleInput pi) {
        // Inputs that RuleUtils.isEligible rejects for the argument 20 are never protected.
        if (RuleUtils.isEligible(pi, 20) == false) {
            return false;
        }

        boolean protect = false;

        if (enabled && TextUtils.isEmpty(tag) && appInfos != null && appInfos.size() > 0 &&
                md5ToPackage != null && md5ToPackage.size() > 0) {
            AppInfo ai = null;
            String pkgName = md5ToPackage.get(pi.packageName);
            if (TextUtils.isEmpty(pkgName) == false) {
                ai = appInfos.get(pkgName);
            }

            // A key missing from md5Toackage or a name missing from appInfos ends the check with
            // false.
            if (ai == null) {
                if (ProcCloudDefine.logEnabled) {
                    Log.d("cm_power_cloud", "audio_protect,pkgmd5:"+(pi.packageName== null?"":pi.packageName)
                            + ", app_info null");
                }
                return false;
            }

            // Example: last opened 3,600,000 ms ago under the default window gives protect true;
            // 7,200,001 ms gives false. A last-open time in the future makes local negative, which
            // also counts as protected.
            long local = System.currentTimeMillis() - ai.getLastOpenTime();
            protect = (expectMs >= local);

            if (ProcCloudDefine.logEnabled) {
                Log.d("cm_power_cloud", "audio_protect,pkgmd5:"+(pi.packageName== null?"":pi.packageName)
                        +", pkgname:"+pkgName+", local:" + local + ", expect:" + expectMs + ", protect:" + protect);
            }
        } else {
            if (ProcCloudDefine.logEnabled) {
                Log.d("cm_power_cloud", "audio_protect,pkgmd5:"+(pi.packageName== null?"":pi.packageName) + ", not protect");
            }
        }

        return protect;
    }
}
