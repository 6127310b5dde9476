/*
 * Asks a remote rules service which running packages may be stopped to save power, reusing rules
 * cached in ProcCloudCacheDB where it can. runQuery gives each ProcessModel a bitmask state code,
 * looks up a cached rule for that package and code, and collects a CmPackageStatus for each
 * package that has no usable rule or whose rule was flagged as coming from the cache. The statuses
 * are then sent in batches on the calling thread or on a CloudTaskThread, or not sent at all,
 * depending on executeType. Cached and fetched rules meet in dispatchResults, which runs them
 * through a RuleProcessor loaded with matchers and reports to the ScanCallback. The music and
 * media-button state captured at the start of runQuery is shared with those matchers.
 */
package com.alterel.boost.powerengine.process.clond;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.boost.powerengine.scan.BaseScanTask;
import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.process.ProcessFilter;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.boost.powerengine.process.clond.ProcCloudCacheDB.CacheCode;
import com.alterel.boost.powerengine.process.clond.ProcCloudCacheDB.CacheItem;
import com.alterel.boost.powerengine.process.clond.ProcCloudCacheDB.CachePackage;
import com.alterel.boost.powerengine.process.clond.ProcCloudDefine.CloudItem;
import com.alterel.boost.powerengine.process.clond.ext.AccountMatcher;
import com.alterel.boost.powerengine.process.clond.ext.AnimationEndListener;
import com.alterel.boost.powerengine.process.clond.ext.AnimationUpdateListener;
import com.alterel.boost.powerengine.process.clond.ext.AudioProtectChecker;
import com.alterel.boost.powerengine.process.clond.ext.DownloadMatcher;
import com.alterel.boost.powerengine.process.clond.ext.ForegroundServiceMatcher;
import com.alterel.boost.powerengine.process.clond.ext.ProcessMatcher;
import com.alterel.boost.powerengine.process.clond.ext.ProcessSizeMatcher;
import com.alterel.boost.powerengine.process.clond.ext.ServiceMatcher;
import com.alterel.boost.powerengine.process.clond.ext.UnusedTimeMatcher;
import com.alterel.boost.powerengine.process.clond.ext.ApiLevelDetector;
import com.alterel.boost.powerengine.process.clond.ext.MusicExistDetector;
import com.alterel.boost.powerengine.process.clond.ext.RuleProcessor;
import com.alterel.sdk.cmpowercloudsdkjar.PowerSavingRulesQuery;
import com.alterel.sdk.cmpowercloudsdkjar.model.CmPackageRule;
import com.alterel.sdk.cmpowercloudsdkjar.model.CmPackageStatus;
import com.alterel.sdk.cmpowercloudsdkjar.model.CmRequestProtoJson;
import com.alterel.sdk.cmpowercloudsdkjar.model.CmResponseProtoJson;
import com.alterel.sdk.cmtalker.exception.BaseException;
import com.alterel.sdk.cmtalker.exception.ModelException;
import com.alterel.sdk.cmtalker.model.CmObject.Factory;
import com.alterel.sdk.cmtalker.model.CmObjectList;
import com.alterel.utilext.AppInfo;
import com.alterel.utilext.BackgroundThread;
import com.alterel.utilext.DownloadTrafficScanner;
import com.alterel.utilext.Md5Util;
import com.alterel.utilext.SignatureHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One scan task per query; the fields below are filled during runQuery and read later by the
 * filters built in dispatchResults, so one instance should run one query.
 */
public class CloudQueryTask extends BaseScanTask<ProcCloudConfig> {

    /**
     * Traffic scanner handed to DownloadMatcher; it is either taken ready-made from config.sysInfo
     * or built and scanned in the constructor.
     */
    private DownloadTrafficScanner cacheHelper = null;
    /**
     * Set from AudioManager at the start of runQuery and read later by computeScanCode,
     * MusicExistDetector and AudioProtectChecker.
     */
    private boolean musicActive = false;
    /**
     * Package of the media-button receiver, read only while music is active; otherwise null.
     */
    private String mediaButtonPkg = null;
    /**
     * Makes sure processor.prepare is called at most once per task, however many packages are
     * coded.
     */
    private boolean locationRequested = false;

    public CloudQueryTask(Context context, ProcCloudConfig config) {
        super(context, config);
        // A scanner supplied in the config is reused as is; only without one is a new scan run
        // here, over the config's running processes.
        if (((ProcCloudConfig) this.config).sysInfo == null) {
            this.cacheHelper = new DownloadTrafficScanner();
            this.cacheHelper.scan(this.context, null, ((ProcCloudConfig) this.config).runningProcesses);
        } else {
            this.cacheHelper = ((ProcCloudConfig) this.config).sysInfo;
        }
    }

    /**
     * Runs the whole query synchronously on the calling thread, apart from the async branch that
     * runQuery may start.
     */
    @Override
    public void execute(ScanCallback scanCallback) {
        runQuery(scanCallback);
    }

    /**
     * Mobile data is checked before Wi-Fi, and CONNECTING counts as connected. An exception while
     * reading one network type is treated as that type being down. Other network types are not
     * checked, so they give false.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        try {
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // getNetworkInfo returns null when the device has no such network type, which falls
            // through to the Wi-Fi check.
            if (mobNetInfo != null) {
                NetworkInfo.State state = mobNetInfo.getState();
                if (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING)
                    return true;
            }
        } catch (Exception e) {
        }
        try {
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetInfo != null) {
                NetworkInfo.State state = wifiNetInfo.getState();
                return state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING;
            }
        } catch (Exception e) {
        }
        // Reached when Wi-Fi info is null or threw; a non-null Wi-Fi info returns its own state
        // above.
        return false;
    }

    /**
     * A null context or a missing AudioManager counts as no music playing.
     */
    private boolean isMusicPlaying(Context context) {
        if (context != null) {
            AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (manager != null) {
                return manager.isMusicActive();
            }
        }
        return false;
    }

    /**
     * Only looked up when music is playing; the system setting holds a flattened ComponentName
     * such as "pkg/.Receiver", of which just the package is kept. Empty, unparseable or failing
     * input yields null.
     */
    private String getMediaButtonPackage(Context context, boolean isMusicPkg_) {
        String string = null;
        if (isMusicPkg_) {
            try {
                String receiver = Settings.System
                        .getString(context.getContentResolver(), "media_button_receiver");
                if (!TextUtils.isEmpty(receiver)) {
                    ComponentName component = ComponentName.unflattenFromString(receiver);
                    if (component != null) {
                        string = component.getPackageName();
                    }
                }
            } catch (Exception e) {
            }
        }
        return string;
    }

    /**
     * Drives one query from start to finish. Every path that returns calls onScanStart first and
     * ends in onScanPreFinish and onScanFinish, either here with null or through dispatchResults.
     */
    private void runQuery(ScanCallback scanCallback) {
        // No context, no config or no models: the callback still gets the full start, pre-finish
        // and finish sequence, with null results.
        if (this.context == null || this.config == null
                || ((ProcCloudConfig) this.config).models.size() <= 0) {
            if (scanCallback != null) {
                scanCallback.onScanStart();
                scanCallback.onScanPreFinish(null);
                scanCallback.onScanFinish(null);
            }
            return;
        }
        if (scanCallback != null) {
            scanCallback.onScanStart();
        }
        // The cache instance is chosen by cacheKey; the recheck intervals are set before loadCache
        // so they apply to this load.
        ProcCloudCacheDB db = ProcCloudCacheDB.getInstance(this.context, ((ProcCloudConfig) this.config).cacheKey);
        db.setRecheckIntervals(((ProcCloudConfig) this.config).recheckIntervalMs,
                ((ProcCloudConfig) this.config).longRecheckIntervalMs);
        boolean networkConnected = isNetworkConnected(this.context);
        HashMap<String, CachePackage> hashMap = null;
        // With checkCloud off the cache is never read, so every package goes to the network, and
        // without a connection the task ends below.
        if (((ProcCloudConfig) this.config).checkCloud) {
            hashMap = db.loadCache(null, false, true);
        }
        // Offline but with cached data, the task goes on so cached rules can still be applied; the
        // requests it builds then fail inside requestCloud.
        if (!networkConnected && (hashMap == null || hashMap.size() <= 0)) {
            if (scanCallback != null) {
                scanCallback.onScanPreFinish(null);
                scanCallback.onScanFinish(null);
            }
            return;
        }
        Map<String, AppInfo> map = ((ProcCloudConfig) this.config).appInfoMap;
        CmObjectList statusList = Factory.createList(CmPackageStatus.class);
        CmObjectList ruleList = Factory.createList(CmPackageRule.class);
        // Both values are captured once per query so every package is coded against the same audio
        // state.
        this.musicActive = isMusicPlaying(this.context);
        this.mediaButtonPkg = getMediaButtonPackage(this.context, this.musicActive);
        // Keyed by the MD5 of the package name, which is also what is sent to the service; a later
        // entry for the same key replaces an earlier one.
        HashMap<String, CloudItem> itemMap = new HashMap<>();
        long startTime = System.currentTimeMillis();
        CloudScanCode cloudScanCode = new CloudScanCode(this.context);
        if (ProcCloudDefine.logEnabled) {
            Log.d("cm_power_cloud", new StringBuilder().append("gcm query time: ").append(System.currentTimeMillis() - startTime).toString());
        }
        SignatureHelper signatureHelper = null;
        // Null models and models without a package name are skipped, as are packages whose MD5
        // comes back empty.
        for (ProcessModel model : ((ProcCloudConfig) this.config).models) {
            if (model != null && !TextUtils.isEmpty(model.getPackageName())) {
                String pkgMd5 = Md5Util.md5Hex(model.getPackageName());
                if (!TextUtils.isEmpty(pkgMd5)) {
                    AppInfo appInfo;

                    if (map == null) {
                        appInfo = null;
                    } else {
                        appInfo = map.get(model.getPackageName());
                    }
                    // Packages missing from appInfoMap, or a null map, get a last-open time of 0,
                    // which buildStatus turns into zero seconds.
                    long lastOpenTime = appInfo == null ? 0 : appInfo.getLastOpenTime();
                    // The code is both the cache key inside findCachedRule and the S value sent to
                    // the service, so a package whose audio, GPS or lock state changes gets a
                    // different cached entry.
                    long code = computeScanCode(this.mediaButtonPkg, model, cloudScanCode);
                    String json = null;
                    boolean isFromCache = false;
                    // Passing true accepts entries flagged fromCache too; such an entry is still
                    // applied below, but its package is also queried again.
                    CacheLookup lookup = findCachedRule(model, code, hashMap, true);
                    if (lookup != null) {
                        json = lookup.cachedJson;
                        isFromCache = lookup.fromCache;
                    }
                    boolean hasRule = false;
                    // Unparseable JSON only prints the stack trace and leaves hasRule false, so
                    // the package is queried like one with no cache entry.
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jSONObject = null;
                        try {
                            jSONObject = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jSONObject != null) {
                            CmPackageRule pr = (CmPackageRule) Factory
                                    .create(jSONObject, CmPackageRule.class);
                            if (pr != null) {
                                hasRule = true;
                                // With checkSystem off a cached rule is not applied, but its item
                                // is still recorded and hasRule still skips the query.
                                if (((ProcCloudConfig) this.config).checkSystem) {
                                    ruleList.add(pr);
                                }
                                // flagged true with a null status marks an item that came from a
                                // cached rule rather than from a query.
                                CloudItem item = new CloudItem();
                                item.model = model;
                                item.status = null;
                                item.flagged = true;
                                item.timestamp = lastOpenTime;
                                itemMap.put(pkgMd5, item);

                                if (ProcCloudDefine.logEnabled) {
                                    String s = model.getPackageName() == null ? "null" : model.getPackageName();
                                    String json_ = pr.getInnerJSONObject().toString();
                                    Log.d("cm_power_cloud",
                                            new StringBuilder().append("power_cloud_cache:")
                                                    .append(s).append(",")
                                                    .append(",").append("json:").append(json_)
                                                    .append(", out:").append(isFromCache)
                                                    .append(", applycache:").append(((ProcCloudConfig) this.config).checkSystem).append(", scode:")
                                                    .append(code).append("，pkg_status:")
                                                    .append(model.getCount()).toString());
                                }
                            }
                        }
                    }
                    // a cached rule that is still valid needs no cloud query
                    if (!hasRule || isFromCache) {
                        // With executeType NOT no status is built, so an uncached package gets no
                        // item at all and is dropped from this scan.
                        if (((ProcCloudConfig) this.config).executeType != ProcCloudDefine.EXECUTE_TYPE.NOT) {
                            if (signatureHelper == null) {
                                signatureHelper = new SignatureHelper(this.context);
                            }
                            // The MD5 goes in as the status's P value and the plain name as Pn;
                            // the signature helper is created lazily, once, and only when some
                            // package needs a query.
                            CmPackageStatus status = buildStatus(pkgMd5, signatureHelper.getSignatureMd5(model.getPackageName()), model, code, lastOpenTime);
                            if (status != null) {
                                statusList.add(status);
                                CloudItem item2 = new CloudItem();
                                item2.model = model;
                                item2.status = status;
                                item2.flagged = false;
                                item2.timestamp = lastOpenTime;
                                itemMap.put(pkgMd5, item2);
                                if (ProcCloudDefine.logEnabled) {
                                    String s2 = model.getPackageName() == null ? "null" : model.getPackageName();
                                    String json2 = status.getInnerJSONObject().toString();
                                    Log.d("cm_power_cloud",
                                            new StringBuilder().append("power_cloud_item:")
                                                    .append(s2).append(",")
                                                    .append(",").append("queryjson:").append(json2)
                                                    .append(", out:").append(isFromCache)
                                                    .append(", scode:").append(code).append("，pkg_status:")
                                                    .append(model.getCount()).toString());
                                }
                            }
                        }
                    }
                }
            }
        }
        // In async mode the caller dispatches the cached rules at once while the thread queries
        // the statuses. The shared counter and lock let each side tell whether it is the second to
        // arrive, and only that one passes isFinish true and ends the scan.
        if (((ProcCloudConfig) this.config).executeType == ProcCloudDefine.EXECUTE_TYPE.ASYNC) {
            ArrayList<ProcessModel> rr = new ArrayList<>();
            Object obj = new Object();
            // With no statuses there is no thread, the target count is 1, and the caller's own
            // increment makes it the finisher.
            boolean isNeedAsync = statusList.size() > 0;
            AtomicInteger atomicInteger = new AtomicInteger(0);
            // the last of the caller and the query thread to arrive finishes the task
            int i = isNeedAsync ? 2 : 1;
            if (isNeedAsync) {
                new CloudTaskThread(this, "power_async_cloud", statusList, atomicInteger, obj, i, itemMap, scanCallback, rr).start();
            }
            // Holding the lock across the increment and the dispatch means a second arrival cannot
            // finish the scan while this dispatch is still in progress, provided the thread locks
            // the same object.
            synchronized (obj) {
                boolean isFinish = atomicInteger.incrementAndGet() == i;
                // The second list is null here, so this call never reaches cleanupCache's saving
                // step.
                dispatchResults(ruleList, null, itemMap, scanCallback, isFinish, rr);
                if (ProcCloudDefine.logEnabled) {
                    Log.d("cm_power_cloud", new StringBuilder().append("proc cloud task, finish:").append(isFinish).append(", start_thread:").append(isNeedAsync).toString());
                }
            }
            return;
        }
        // Only SYNC queries on this thread; any other type that reached here leaves list null, and
        // only the cached rules are dispatched.
        CmObjectList list = null;
        if (((ProcCloudConfig) this.config).executeType == ProcCloudDefine.EXECUTE_TYPE.SYNC) {
            list = queryCloudRules(statusList);
        }
        // Fetched rules take the place of cached ones for the same package, and they are also
        // passed on separately so they can be handed to cleanupCache.
        dispatchResults(mergeRules(ruleList, list), list, itemMap, scanCallback, true, null);
    }

    /**
     * True if any rule's M equals spkg, ignoring case. Null or empty input and an empty list give
     * false, and a rule whose getM throws is treated as having no name.
     */
    private boolean containsPackage(String spkg, CmObjectList<CmPackageRule> ruleList) {
        if (TextUtils.isEmpty(spkg) || ruleList == null) {
            return false;
        }
        boolean r = false;
        if (ruleList.size() <= 0) {
            return r;
        }
        // Rules are compared by M; mergeRules passes cached rules' M values here to look for a
        // fetched rule with the same M.
        for (CmPackageRule rule : ruleList) {
            String spkg2 = null;
            if (rule != null) {
                try {
                    spkg2 = rule.getM();
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(spkg2) && spkg2.equalsIgnoreCase(spkg)) {
                return true;
            }
        }
        return r;
    }

    /**
     * Builds a new list: cached rules first, without those whose M is empty or also found among
     * the fetched rules, then every non-null fetched rule. Example: cached A and B with fetched B
     * and C gives A, B (fetched), C. A null second list keeps every named cached rule.
     */
    private CmObjectList<CmPackageRule> mergeRules(CmObjectList<CmPackageRule> ruleList, CmObjectList<CmPackageRule> ruleList2) {
        int i = 0;
        CmObjectList<CmPackageRule> rs = Factory.createList(CmPackageRule.class);
        // Kept rules go to a staging list first and are then copied over, skipping nulls, ahead of
        // the fetched rules.
        if (ruleList != null) {
            CmObjectList<CmPackageRule> filteredRules = Factory.createList(CmPackageRule.class);
            for (CmPackageRule rule : ruleList) {
                String s = null;
                if (rule != null) {
                    try {
                        s = rule.getM();
                    } catch (BaseException e) {
                        e.printStackTrace();
                    }
                }
                // A cached rule with no readable M is dropped even when there are no fetched
                // rules.
                if (!TextUtils.isEmpty(s)) {
                    if (containsPackage(s, ruleList2)) {
                        if (ProcCloudDefine.logEnabled) {
                            Log.d("cm_power_cloud", new StringBuilder().append("remove_cache:").append(s).toString());
                        }
                    } else {
                        filteredRules.add(rule);
                        if (ProcCloudDefine.logEnabled) {
                            Log.d("cm_power_cloud", new StringBuilder().append("keep_cache:").append(s).toString());
                        }
                    }
                }
            }
            for (CmPackageRule rule : filteredRules) {
                if (rule != null) {
                    rs.add(rule);
                }
            }
        }
        // Fetched rules are appended without any filtering except for nulls.
        if (ruleList2 != null) {
            int rl2_Size = ruleList2.size();
            while (i < rl2_Size) {
                CmPackageRule rule_ = ruleList2.get(i);
                if (rule_ != null) {
                    rs.add(rule_);
                }
                i++;
            }
        }
        return rs;
    }

    /**
     * Returns null for a null or empty status list, otherwise a list, possibly empty, holding the
     * rules from every batch that answered. A batch that failed or returned no rules adds nothing
     * and does not stop later batches.
     */
    CmObjectList<CmPackageRule> queryCloudRules(CmObjectList<CmPackageStatus> statusList) {
        if (statusList == null) {
            return null;
        }
        CmObjectList<CmPackageRule> ruleList = null;
        int size = statusList.size();
        // MCC, locale, lookup key and retry count are worked out once and shared by every batch.
        if (statusList.size() > 0) {
            ruleList = Factory.createList(CmPackageRule.class);
            short mcc = getMcc();
            String locale = getLocale().toLowerCase();
            // The retry count is sent as text; requestCloud receives it as a string.
            String lookupKey = ((ProcCloudConfig) this.config).lookupKey;
            String str = Integer.toString(((ProcCloudConfig) this.config).retryCount);
            CmObjectList list = Factory.createList(CmPackageStatus.class);
            int count = 0;
            // statuses are sent in batches of at most 64
            for (int i = 0; i < size; i++) {
                list.add(statusList.get(i));
                count++;
                // Example: 130 statuses are sent as 64, 64 and then the last 2, the final batch
                // triggered by i + 1 == size.
                if (count == 64 || i + 1 == size) {
                    CmResponseProtoJson response = requestCloud(mcc, locale, lookupKey, str, list);
                    // A failed addAll is logged and skipped, so that batch's rules are lost but
                    // the loop goes on.
                    if (response != null) {
                        CmObjectList<CmPackageRule> ruleList2 = response.getS();
                        if (ruleList2 != null) {
                            try {
                                ruleList.addAll(ruleList2);
                            } catch (ModelException e) {
                                e.printStackTrace();
                                if (ProcCloudDefine.logEnabled) {
                                    String msg = e.toString();
                                    Log.d("cm_power_cloud",
                                            new StringBuilder().append("power_cloud_after_bugbug:")
                                                    .append(msg == null ? "" : msg).toString());
                                }
                            }
                        }
                        if (ProcCloudDefine.logEnabled) {
                            Log.d("cm_power_cloud",
                                    new StringBuilder().append("power_cloud_after:")
                                            .append(count).append(", allSize:").append(size).append(",")
                                            .append(response.getInnerJSONObject().toString()).toString());
                        }
                    }
                    // A fresh list is made after each send instead of clearing the old one, since
                    // that one now belongs to the request object.
                    list = Factory.createList(CmPackageStatus.class);
                    count = 0;
                }
            }
        }
        return ruleList;
    }

    /**
     * Sends one batch, retrying on some errors. The request carries the statuses, a
     * manufacturer_model string and the SDK level. A null, empty or config-less batch returns null
     * without a request.
     */
    private CmResponseProtoJson requestCloud(short mcc, String lang, String lookupKey, String strRetry, CmObjectList<CmPackageStatus> arrayList) {
        if (arrayList == null || arrayList.size() <= 0 || this.config == null) {
            return null;
        }
        long startTime = 0;
        CmRequestProtoJson requestProtoJson = (CmRequestProtoJson) Factory.create(CmRequestProtoJson.class);
        requestProtoJson.setPs(arrayList);
        // Missing system properties fall back to fixed placeholder text, so M is never empty.
        requestProtoJson.setM(new StringBuilder().append(SystemProperties.get("ro.product.manufacturer", "unknownManufacturer")).append("_").append(SystemProperties.get("ro.product.model", "unknownModel")).toString());
        requestProtoJson.setA(Build.VERSION.SDK_INT);
        if (ProcCloudDefine.logEnabled) {
            String json = requestProtoJson.getInnerJSONObject().toString();
            Log.d("cm_power_cloud",
                    new StringBuilder().append("power_cloud_before, c_timeout:")
                            .append(((ProcCloudConfig) this.config).maxCount).append(", r_timeout:").append(((ProcCloudConfig) this.config).minCount).append(", timeout_retry:")
                            .append(((ProcCloudConfig) this.config).enableCheck).append(", js:").append(json).toString());
        }
        // The loop runs while the retry counter is at most queryType, so queryType 2 allows up to
        // three attempts.
        int i = 0;
        do {
            try {
                // The timer restarts for each attempt, so each report covers only its own attempt.
                startTime = SystemClock.elapsedRealtime();
                CmResponseProtoJson protoJson = PowerSavingRulesQuery.newPowerCloudQuery(((ProcCloudConfig) this.config).flags, ((ProcCloudConfig) this.config).tag, mcc, lang, lookupKey, strRetry, requestProtoJson,
                        ((ProcCloudConfig) this.config).maxCount, ((ProcCloudConfig) this.config).minCount);
                // Success is reported with result 0 and the batch size before the response is
                // returned.
                reportQuery(startTime, 0, arrayList.size());
                return protoJson;
            } catch (BaseException e) {
                int ret = e.getExceptionRet();
                if (ProcCloudDefine.logEnabled) {
                    Log.d("cm_power_cloud",
                            new StringBuilder().append("Buggy ").append(ret).toString());
                }
                e.printStackTrace();
                // Code 20002 stops at once, and codes 20005 and 20001 stop at once unless
                // enableCheck is on; any other code, or those two with enableCheck on, is reported
                // and retried.
                if (20002 == ret) {
                    reportQuery(startTime, ret, arrayList.size());
                    return null;
                } else if ((20005 == ret || 20001 == ret) && !((ProcCloudConfig) this.config).enableCheck) {
                    reportQuery(startTime, ret, arrayList.size());
                    return null;
                } else {
                    // An exception carrying 0 is reported as -1, since 0 is the result used for
                    // success.
                    if (ret == 0) {
                        ret = -1;
                    }
                    reportQuery(startTime, ret, arrayList.size());
                    i++;
                }
            }
        } while (i <= ((ProcCloudConfig) this.config).queryType);
        // Reached only after every allowed attempt has failed with a retryable code.
        return null;
    }

    /**
     * Reports each attempt's result, batch size and whole seconds taken. Nothing is reported
     * without a resultHandler.
     */
    private void reportQuery(long starttime, int result, int count) {
        if (((ProcCloudConfig) this.config).resultHandler != null) {
            // Integer division rounds down, so 2500 ms is reported as 2 seconds; a negative span
            // is clamped to 0.
            long seconds = (SystemClock.elapsedRealtime() - starttime) / 1000;
            if (seconds < 0) {
                seconds = 0;
            }
            ((ProcCloudConfig) this.config).resultHandler.onProgress(result, count, (int) seconds);
        }
    }

    /**
     * Applies rules to the collected items and ends the scan when isFinish is true. remainModels
     * is the list a caller passes so models can be handed to the callback when nothing is matched;
     * the sync path passes null.
     */
    final void dispatchResults(final CmObjectList<CmPackageRule> ruleList, CmObjectList<CmPackageRule> ruleList_2, final HashMap<String, CloudItem> itemMap, final ScanCallback scanCallback, boolean isFinish, ArrayList<ProcessModel> remainModels) {
        // Nothing to match: the scan is closed directly, with a collection built from remainModels
        // when one was given, else with null.
        if (this.config == null || ruleList == null || ruleList.size() <= 0 || itemMap == null || itemMap.size() <= 0) {
            if (scanCallback != null && isFinish) {
                ProcessCollection collection = null;
                int size = 0;
                if (remainModels != null) {
                    collection = new ProcessCollection(((ProcCloudConfig) this.config).queryCallback);
                    collection.setModels(remainModels);
                    size = remainModels.size();
                }
                scanCallback.onScanPreFinish(collection);
                scanCallback.onScanFinish(collection);
                if (ProcCloudDefine.logEnabled) {
                    Log.d("cm_power_cloud", new StringBuilder().append("power_process_end_null: ").append(isFinish).append(", size:").append(size).toString());
                }
            }
            // Runs whether or not this call finishes the scan, but only saves when fetched rules
            // and items both exist.
            cleanupCache(ruleList_2, itemMap);
            return;
        }
        // Empty list handed to RuleCallback, which receives the rules after processing.
        final CmObjectList<CmPackageRule> data = Factory.createList(CmPackageRule.class);
        RuleProcessor processor = new RuleProcessor(((ProcCloudConfig) this.config).includeSystem, 0);
        // Maps MD5 of each known package back to its name, since items and requests use the hash
        // while appInfoMap is keyed by name.
        HashMap hashMap = new HashMap();
        if (((ProcCloudConfig) this.config).appInfoMap != null) {
            for (AppInfo appInfo : ((ProcCloudConfig) this.config).appInfoMap.values()) {
                hashMap.put(Md5Util.md5Hex(appInfo.getPackageName()), appInfo.getPackageName());
            }
        }
        // Filters are registered before processRules runs; if either registration is skipped for a
        // missing processor, config or context, the rules run without those filters.
        addFilters(processor, itemMap, hashMap);
        addTimeFilter(processor, itemMap, hashMap);
        // The remaining work and the callback's finish calls happen inside RuleCallback, using the
        // same itemMap, fetched rules and finish flag.
        processor.processRules(ruleList, new RuleCallback(this, itemMap, scanCallback, ruleList_2, data, isFinish, remainModels));

    }

    /**
     * Hands fetched rules and items to a CloudCacheSaver on the background thread, so the calling
     * thread does not do that work. Null or empty input posts nothing.
     */
    void cleanupCache(CmObjectList<CmPackageRule> ruleList, HashMap<String, CloudItem> itemMap) {
        if (ruleList != null && ruleList.size() > 0 && itemMap != null && itemMap.size() > 0) {
            // itemMap is passed by reference, so later changes to it are visible to the posted
            // task.
            BackgroundThread.post(new CloudCacheSaver(this, ruleList, itemMap));
        }
    }

    /**
     * Returns the first cached entry for the package whose codes map has this exact scan code and
     * is not marked invalid. With fromCache_ false, entries flagged fromCache are also skipped.
     * Null when nothing matches.
     */
    private CacheLookup findCachedRule(ProcessModel model, long code, HashMap<String, CachePackage> cacheMap, boolean fromCache_) {
        if (cacheMap != null && cacheMap.size() > 0 && model != null && !TextUtils.isEmpty(model.getPackageName())) {
            CachePackage cachePkg = cacheMap.get(model.getPackageName());
            // The cache is keyed by plain package name; an entry saved under a different time span
            // for the model is ignored completely.
            if (cachePkg != null && cachePkg.info.timeSpan == model.getTimeSpan()) {
                for (CacheItem item : cachePkg.items) {
                    if (item != null && item.codes != null) {
                        CacheCode rtCode = item.codes.get(code);
                        // Example: a package coded 1218 matches only an item whose codes map holds
                        // 1218, not one holding 1026.
                        if (rtCode != null && !rtCode.invalid && (fromCache_ || !rtCode.fromCache)) {
                            CacheLookup lookup = new CacheLookup();
                            lookup.fromCache = rtCode.fromCache;
                            lookup.cachedJson = item.json;
                            return lookup;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Keeps the first three characters of the SIM operator string; shorter or null operator
     * strings give null, as does a null context.
     */
    public static String getSimMcc(Context ctx) {
        if (ctx == null) {
            return null;
        }
        String mcc = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (mcc != null && mcc.length() >= 3) {
            return new StringBuilder().append(mcc.substring(0, 3)).toString();
        }
        return null;
    }

    /**
     * A missing or non-numeric MCC makes parseShort throw and yields 0; a three-digit MCC always
     * fits in a short.
     */
    private short getMcc() {
        if (this.context == null) {
            return (short) 0;
        }
        String mcc = getSimMcc(this.context);
        try {
            return Short.parseShort(mcc);
        } catch (Exception e) {
        }
        return (short) 0;
    }

    /**
     * Gives "language-country", such as "en-US", or just the language when no country is set, or
     * an empty string when no language is set. queryCloudRules lowercases it, so "en-US" is sent
     * as "en-us".
     */
    private String getLocale() {
        String language = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(language)) {
            return "";
        }
        String country = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(country)) {
            return language;
        }
        return new StringBuilder().append(language).append("-").append(country).toString();
    }

    /**
     * This task always reports scan type 0.
     */
    @Override
    public int getScanType() {
        return 0;
    }

    /**
     * Called lazily from computeScanCode, so processor.prepare runs only when a package actually
     * needs an audio or GPS check, and at most once per task.
     */
    private void ensureLocationRequested() {
        if (this.config != null && ((ProcCloudConfig) this.config).processor != null && !this.locationRequested) {
            ((ProcCloudConfig) this.config).processor.prepare(2500L);
            this.locationRequested = true;
        }
    }

    /**
     * Builds a bitmask of a package's current state by adding distinct powers of two: 1 process
     * group 1, 2 audio, 4 GPS, 64 state 4, 128 locked, 256 uid bit 128, 512 listed in fileBitSet,
     * 1024 count other than 1. Example: the media-button app, in state 4, locked, with count 2
     * gives 2 + 64 + 128 + 1024 = 1218. A null model gives 0.
     */
    private long computeScanCode(String mediaButton, ProcessModel model, CloudScanCode fileBitSet) {
        long code = 0;
        if (model == null) {
            return code;
        }
        if (model.getProcessGroup() == 1) {
            code = 1;
        }
        // The processor audio check is made only when music is active and the package is not the
        // media-button app, so bit 2 is never added twice.
        if (!TextUtils.isEmpty(mediaButton) && mediaButton.equals(model.getPackageName())) {
            //if this is the app that handles media button(like play/pause, prev/nxt, etc.)
            code += 2;
        } else if (((ProcCloudConfig) this.config).processor != null && this.musicActive) {
            // Preparation happens before the first isPlayingAudio or isUsingGps call.
            ensureLocationRequested();
            if (((ProcCloudConfig) this.config).processor.isPlayingAudio(model.getPackageName())) {
                //if this app is playing audio
                code += 2;
                if (ProcCloudDefine.logEnabled) {
                    String pkg = model.getPackageName() == null ? "" : model.getPackageName();
                    Log.d("cm_power_cloud",
                            new StringBuilder().append("power_cache_save:").append(pkg).append(", audio")
                                    .toString());
                }
            }
        }
        // The GPS check runs whatever the audio state is, whenever a processor exists.
        if (((ProcCloudConfig) this.config).processor != null) {
            ensureLocationRequested();
            if (((ProcCloudConfig) this.config).processor.isUsingGps(model.getPackageName())) {
                //if this app is using gps
                code += 4;
                if (ProcCloudDefine.logEnabled) {
                    String pkg2 = model.getPackageName() == null ? "" : model.getPackageName();
                    Log.d("cm_power_cloud",
                            new StringBuilder().append("power_cache_save:").append(pkg2).append(", gps")
                                    .toString());
                }
            }
        }
        // Bits 128 and 256 are only added together with 64, so a locked package outside state 4
        // gets none of them.
        if (model.state == 4) {
            code += 64;
            if (model.locked) {
                code += 128;
            }
            if ((model.getUid() & 128) == 128) {
                code += 256;
            }
        }
        // Reading the CloudScanCode built in runQuery; a null set skips this bit.
        if (fileBitSet != null && fileBitSet.contains(model.getPackageName())) {
            code += 512;
        }
        // Any count other than 1, including 0, sets this bit.
        if (model.getCount() != 1) {
            code += 1024;
        }
        // Each bit is added at most once, so the sum is the same as OR-ing the flags.
        return code;
    }

    /**
     * Despite its name, pkgName receives the package MD5 from runQuery; the plain name goes into
     * Pn. Returns null for a null model or an empty hash.
     */
    private CmPackageStatus buildStatus(String pkgName, String signatureMd5, ProcessModel model, long code, long lastRunningTime) {
        if (model != null && !TextUtils.isEmpty(pkgName)) {
            long runningSeconds = 0;
            // A last-open time of 0 means unknown and is sent as 0 seconds.
            if (0 != lastRunningTime) {
                long now = System.currentTimeMillis();
                long delta = now - lastRunningTime;
                runningSeconds = delta / 1000;
                // A gap under one second is rounded up to 1 so it is not confused with unknown; a
                // clock that moved backwards gives a negative gap and so 0. Example: 400 ms gives
                // 1, and -5000 ms gives 0.
                if (runningSeconds <= 0) {
                    runningSeconds = delta > 0 ? 1 : 0;
                }
            }

            // Negative error codes are sent as 0.
            int err = model.getErrorCode();
            if (err < 0) {
                err = 0;
            }
            CmPackageStatus status_ = (CmPackageStatus) Factory.create(CmPackageStatus.class);
            // A null signature is sent as an empty string so C is always set.
            status_.setP(pkgName);
            status_.setV(err);
            status_.setC(signatureMd5 == null ? "" : signatureMd5);
            // The priority is narrowed to a byte, so values outside -128 to 127 wrap.
            status_.setO((byte) model.getMinPriority());
            status_.setU(runningSeconds);
            status_.setS(code);
            status_.setPn(model.getPackageName());
            return status_;
        }
        return null;
    }

    /**
     * Registers eleven per-rule checks, sharing itemMap and the MD5-to-name map with the ones that
     * take them. Returns false without adding anything when processor, config or context is
     * missing.
     */
    private boolean addFilters(RuleProcessor processor, HashMap<String, CloudItem> itemMap, HashMap<String, String> hashMap) {
        if (processor == null || this.config == null || this.context == null) {
            return false;
        }
        // The matchers read the audio flag and download scanner as they stand on this task at the
        // time of this call.
        processor.addSingleRule(new AnimationUpdateListener());
        processor.addSingleRule(new AnimationEndListener(itemMap));
        processor.addSingleRule(new ProcessMatcher(((ProcCloudConfig) this.config).runningProcesses));
        processor.addSingleRule(new ServiceMatcher(((ProcCloudConfig) this.config).runningServices));
        processor.addSingleRule(new AccountMatcher(this.context));
        processor.addSingleRule(new UnusedTimeMatcher(((ProcCloudConfig) this.config).appInfoMap, hashMap));
        processor.addSingleRule(new ForegroundServiceMatcher(itemMap));
        processor.addSingleRule(new ProcessSizeMatcher(itemMap));
        processor.addSingleRule(new ApiLevelDetector());
        processor.addSingleRule(new MusicExistDetector(this.musicActive));
        processor.addSingleRule(new DownloadMatcher(this.cacheHelper));
        return true;
    }

    /**
     * Adds the audio-protection check as a package-level rule. Its time window comes from
     * queryCallback, or is 0 without one.
     */
    private boolean addTimeFilter(RuleProcessor processor, HashMap<String, CloudItem> itemMap, HashMap<String, String> hashMap) {
        if (processor == null || this.config == null || this.context == null) {
            return false;
        }
        long time = 0;
        // The interval is asked for with argument 20; without a queryCallback the checker gets 0.
        if (((ProcCloudConfig) this.config).queryCallback != null) {
            time = ((ProcCloudConfig) this.config).queryCallback.getIntervalMillis(20);
        }
        // Uses the media-button package and music flag captured at the start of runQuery.
        processor.addPackageRule(new AudioProtectChecker(((ProcCloudConfig) this.config).appInfoMap, hashMap, this.mediaButtonPkg, this.musicActive, time));
        return true;
    }

    /**
     * Tests a model against the configured app filters using its package name, state, uid,
     * selected and locked values. With no filters configured nothing is filtered.
     */
    boolean isFilteredByCloud(ProcessModel model) {
        if (model == null || this.config == null || ((ProcCloudConfig) this.config).appFilters == null || ((ProcCloudConfig) this.config).appFilters.size() <= 0) {
            return false;
        }
        // The result is logged together with the model's result code and count when logging is on.
        boolean matches = ProcessFilter.matchesFilter(model.getPackageName(), ((ProcCloudConfig) this.config).appFilters, model.state,
                model.getUid(), model.selected, model.locked);
        if (ProcCloudDefine.logEnabled) {
            String pkg0 = model.getPackageName() == null ? "null" : model.getPackageName();
            StringBuilder sb = new StringBuilder();
            sb.append("power_process_filter_cloud_scan:").append(matches).append(",");
            sb.append(pkg0).append(",");
            sb.append("checkreason:").append(model.getResultCode());
            sb.append(", pkg_status:").append(model.getCount());
            Log.d("cm_power_cloud", sb.toString());
        }
        return matches;
    }

    /**
     * Result of findCachedRule: the cached rule JSON and whether that cache entry was flagged
     * fromCache.
     */
    private final static class CacheLookup {

        public boolean fromCache;
        public String cachedJson;
    }
}
