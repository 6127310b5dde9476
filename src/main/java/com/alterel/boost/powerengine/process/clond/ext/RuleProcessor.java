/*
 * Runs a list of cloud package rules through registered condition matchers and protect checkers,
 * fills a RuleInput for each rule and hands it to a ProcessCallback. Matchers and checkers are
 * registered first. processRules then evaluates each rule inline or, when a pool exists, as a
 * SingleRuleTask that calls back into processSingleRule. All paths share one atomic counter and a
 * finished flag that processRules polls.
 */
package com.alterel.boost.powerengine.process.clond.ext;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;
import com.alterel.sdk.cmpowercloudsdkjar.model.CmPackageRule;
import com.alterel.sdk.cmpowercloudsdkjar.model.CmPackageRuleExt;
import com.alterel.sdk.cmpowercloudsdkjar.model.CmPackageRuleExtRule;
import com.alterel.sdk.cmtalker.exception.BaseException;
import com.alterel.sdk.cmtalker.model.CmObjectList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public class RuleProcessor {
    /**
     * Matchers tried against each extension condition; with none registered, processRules skips
     * every rule and only fires onStart and onFinish.
     */
    private final List<ProcCloudRuleDefine.RuleMatcher> singleRules = new ArrayList<>();
    /**
     * Checkers consulted only for rules with pcode 4 that carry no extension conditions.
     */
    private final List<ProcCloudRuleDefine.ProtectChecker> packageRules = new ArrayList<>();
    private ExecutorService executor = null;
    private boolean multiThread = false;
    /**
     * Set by whichever thread processes the last rule and read by the polling loop in
     * processRules.
     */
    private boolean finished = false;
    private final AtomicInteger pendingCount = new AtomicInteger(0);

    public RuleProcessor(boolean multiThread, int maxThreadNum) {
        this.multiThread = multiThread;
        if (multiThread) {
            int num = maxThreadNum;
            // A non-positive request falls back to the core count, replaced by 4 when it is above
            // 4 or not positive; e.g. 8 cores give 4 threads, 2 cores give 2.
            if (maxThreadNum <= 0) {
                num = Runtime.getRuntime().availableProcessors();
                if (num <= 0 || num > 4) {
                    num = 4;
                }
            }

            this.executor = Executors.newFixedThreadPool(num);
        }
    }

    public void addSingleRule(ProcCloudRuleDefine.RuleMatcher ruleMatcher) {
        if (ruleMatcher != null) {
            this.singleRules.add(ruleMatcher);
        }
    }

    public void addPackageRule(ProcCloudRuleDefine.ProtectChecker protectChecker) {
        if (protectChecker != null) {
            this.packageRules.add(protectChecker);
        }
    }

    /**
     * 按照新规则逐一检查
     */
    public void processRules(CmObjectList<CmPackageRule> packageRuleList, ProcessCallback forProcessor) {
        // With no rules or no matchers, the callback still gets an onStart and onFinish pair and
        // no onRuleProcessed calls.
        if (packageRuleList == null || packageRuleList.size() <= 0 || this.singleRules.size() <= 0) {
            if (forProcessor != null) {
                forProcessor.onStart();
                forProcessor.onFinish();
            }

            return;
        }

        if (forProcessor != null) {
            forProcessor.onStart();
        }

        boolean hasSubmited = false;
        int size = packageRuleList.size();
        // finished is cleared before any submission so the wait loop below cannot exit on a flag
        // left from an earlier call.
        this.finished = false;
        this.pendingCount.set(0);
        // 逐一检查
        Iterator i = packageRuleList.iterator();
        while (i.hasNext()) {
            CmPackageRule rule = (CmPackageRule) i.next();
            boolean isSubmited = false;
            // A rejected submission falls back to running that rule inline, so each rule reaches
            // processSingleRule once either way.
            if (this.executor != null) {
                try {
                    this.executor.submit(new SingleRuleTask(this, rule, forProcessor, size));
                    isSubmited = true;
                    hasSubmited = true;
                } catch (RejectedExecutionException e) {
                    e.printStackTrace();
                }
            }

            if (!isSubmited) {
                processSingleRule(rule, forProcessor, size);
            }
        }

        // Waits only when at least one task went to the pool, since fully inline runs are already
        // done. It polls every 100 ms and gives up after 60 seconds, so pooled callbacks can still
        // arrive after this method returns.
        if (hasSubmited) {
            long time = 0;
            long maxTime = 60 * 1000;
            while (!this.finished) {
                if (time >= maxTime) {
                    break;
                }

                SystemClock.sleep(100);
                time += 100;
            }
        }
    }

    /**
     * With a pool, callbacks fire on pool threads, several at once, so the ProcessCallback must
     * tolerate concurrent onRuleProcessed calls.
     */
    final void processSingleRule(CmPackageRule rule, ProcessCallback forProcessor, int size) {
        List<ProcCloudRuleDefine.RuleSource> detectorSourceList = null;
        // A null rule is reported with a null input but still counts toward size, so completion is
        // not held up.
        if (rule == null) {
            if (forProcessor != null) {
                forProcessor.onRuleProcessed(rule, null);
            }
        } else {
            ProcCloudRuleDefine.RuleInput input = new ProcCloudRuleDefine.RuleInput();
            boolean isSucc = false;
            try {
                input.packageName = rule.getM();
                input.pcode = rule.getP();
                input.appType = rule.getT();
                CmObjectList<CmPackageRuleExt> ruleExtList = rule.getE();
                if (ruleExtList != null && ruleExtList.size() > 0) {
                    Iterator<CmPackageRuleExt> it = ruleExtList.iterator();
                    while (it.hasNext()) {
                        CmPackageRuleExt ext = it.next();
                        if (ext != null) {
                            CmObjectList<CmPackageRuleExtRule> extRuleList = ext.getR();
                            if (extRuleList != null && extRuleList.size() > 0) {
                                // 检测单条规则匹配, 名字, 状况, 值, 类型
                                FileComparer source = new FileComparer();
                                Iterator it2 = extRuleList.iterator();
                                while (it2.hasNext()) {
                                    CmPackageRuleExtRule extRule = (CmPackageRuleExtRule) it2.next();
                                    if (extRule != null) {
                                        // Maps o to type, s to string value, t to key, c to
                                        // operator and e to expected value, in CloudRuleEntry
                                        // constructor order.
                                        source.add(new CloudRuleEntry(extRule.getO(), extRule.getS(), extRule.getT(), extRule.getC(), extRule.getE(), input.packageName));
                                    }
                                }

                                if (source.hasRules()) {
                                    if (detectorSourceList == null) {
                                        detectorSourceList = new ArrayList<ProcCloudRuleDefine.RuleSource>();
                                    }

                                    detectorSourceList.add(source);
                                }
                            }
                        }
                    }
                }

                input.valid = true;
                isSucc = true;
            } catch (BaseException e) {
                e.printStackTrace();
                if (ProcCloudDefine.logEnabled) {
                    Log.d("cm_power_cloud", "parse data exception:" + e.getExceptionRet() + "," + rule.getInnerJSONObject().toString());
                }

                // After a parse failure the input is valid only for a named package with pcode 4.
                // matched and protect are left as RuleInput set them, because isSucc stays false.
                input.valid = !TextUtils.isEmpty(input.packageName) && 4 == input.pcode ? true : false;
            }

            if (isSucc) {
                if (detectorSourceList != null) {
                    // True when any group has all its conditions accepted by some matcher; this
                    // also appends per-condition results to matchInfo.
                    input.matched = RuleUtils.matchExtRules(this.singleRules, detectorSourceList, input);
                } else {
                    if (4 != input.pcode) {
                        input.matched = true;
                    } else {
                        input.protect = RuleUtils.anyPackageRuleMatches(this.packageRules, input);
                        if (input.protect) {
                            // A protected pcode-4 rule is rewritten to pcode 1 before the callback
                            // sees it; e.g. a checker returning true gives protect true, pcode 1.
                            input.pcode = 1;
                        }
                    }
                }
            }

            if (forProcessor != null) {
                forProcessor.onRuleProcessed(rule, input);
            }

            if (ProcCloudDefine.logEnabled) {
                Log.d("cm_power_cloud", new StringBuilder()
                    .append("startProcessSingleRule:")
                    .append(input.matched)
                    .append(", protect:")
                    .append(input.protect)
                    .append(", apptype:")
                    .append(input.appType)
                    .append(", pcode:")
                    .append(input.pcode)
                    .append(",")
                    .append(rule.getInnerJSONObject().toString()).toString());
            }
        }

        // The call that brings the count to size fires onFinish once. pendingCount is reset at the
        // start of each processRules call, so every call counts from zero.
        if (this.pendingCount.incrementAndGet() == size) {
            if (forProcessor != null) {
                forProcessor.onFinish();
            }

            // Set only after onFinish returns, so a caller leaving the polling loop through this
            // flag has already seen onFinish run.
            this.finished = true;
        }
    }

    /**
     * onStart fires once before any rule, and onRuleProcessed once per rule, with a null input for
     * a null rule. onFinish fires once after the last rule, or right after onStart when there is
     * nothing to process.
     */
    public interface ProcessCallback {
        void onStart();

        void onFinish();

        void onRuleProcessed(CmPackageRule rule, ProcCloudRuleDefine.RuleInput input);
    }
}
