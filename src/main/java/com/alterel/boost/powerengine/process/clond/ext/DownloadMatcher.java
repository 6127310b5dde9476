/*
 * Answers "dl" conditions with key "exist" by checking whether the condition's package name equals
 * the MD5 hex of any path reported by a DownloadTrafficScanner. The scanner's paths are hashed
 * once, on the first match call, and the resulting list is cached for every later call on the same
 * instance. Other keys give em_rule_unsupported.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import android.text.TextUtils;
import android.util.Log;

import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;
import com.alterel.utilext.DownloadTrafficScanner;
import com.alterel.utilext.Md5Util;

import java.util.ArrayList;
import java.util.List;

public class DownloadMatcher implements ProcCloudRuleDefine.RuleMatcher {
    private DownloadTrafficScanner scanner = null;
    /**
     * Distinct MD5 hex strings of the scanner paths; volatile so a list set by one thread under
     * the lock is seen by threads that read it without locking.
     */
    private volatile List<String> pathMd5s = null;

    public DownloadMatcher(DownloadTrafficScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public ProcCloudRuleDefine.ENUM_MATCH match(ProcCloudRuleDefine.RuleCondition rc) {
        if (!RuleUtils.matchesPackageName(rc, "dl") || null == scanner) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        long expect = RuleUtils.parseLong(rc.getExpectValue());
        if (-1 == expect) {
            return ProcCloudRuleDefine.ENUM_MATCH.em_rule_invalid;
        }

        if (null == pathMd5s) {
            // Double-checked locking: only the first caller waits on the scanner and builds the
            // list; concurrent callers block on this and then reuse it.
            synchronized (this) {
                if (null == pathMd5s) {
                    // we wait scanner result no more than 2.5s.
                    scanner.awaitResult(2500);

                    List<String> paths = scanner.getResultPaths();
                    List<String> md5s = new ArrayList<String> ();
                    if (paths != null) {
                        for (String path : paths) {
                            String md5 = Md5Util.md5Hex(path);
                            // Empty hashes are skipped and duplicates stored once; the contains
                            // check makes building quadratic in the number of paths.
                            if (!TextUtils.isEmpty(md5) && !md5s.contains(md5)) {
                                md5s.add(md5);
                                if (ProcCloudDefine.logEnabled) {
                                    Log.d("cm_power_cloud", "download_detector, pkg:" + path);
                                }
                            }
                        }
                    }
                    // Assigned only after the list is complete, so no reader sees it partly
                    // filled. A null path list caches an empty list, and the scanner is not asked
                    // again.
                    pathMd5s = md5s;
                }
            }
        }

        long local = -1;
        if ("exist".equals(rc.getKey())) {
            local = 0;

            if (null != pathMd5s && pathMd5s.contains(rc.getPackageName())) {
                local = 1;
            }
        }

        if (ProcCloudDefine.logEnabled) {
            Log.d("cm_power_cloud", "download_detector,pkg:" + rc.getPackageName() + ",t:" + rc.getType() + ",c:" + rc.getOperator() + ", expect:" + expect + ",local:" + local );
        }

        return (-1 == local) ? ProcCloudRuleDefine.ENUM_MATCH.em_rule_unsupported :
                RuleUtils.compareValues(rc.getOperator(), local, expect);
    }
}
