/*
 * Fills a ProcessConfig with cloud-tuned settings and helper objects, then runs one PowerScanner
 * pass over it. execute calls fillConfig first, which clamps each cloud value to a valid range or
 * falls back to a default, wires in the usage, whitelist, audio, stats and error helpers, and sets
 * the client identity fields. The constructor's mode decides caching and which timeout settings
 * are read. The caller must set config.defaultLevel beforehand, because both the whitelist index
 * and the scan request key on it.
 */
package com.alterel.function.boost.callbacks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.depsdefaultimpl.audio.AudioProtectChecker;
import com.alterel.boost.powerengine.depsdefaultimpl.whitelist.AnimationEndListener;
import com.alterel.boost.powerengine.depsdefaultimpl.whitelist.WhiteListIndex;
import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;
import com.alterel.boost.powerengine.process.ProcessConfig;
import com.alterel.boost.powerengine.scan.PowerScanner;
import com.alterel.boost.powerengine.scan.ScanRequest;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.provider.DatebaseProvider;
import com.alterel.util.AppFilter;
import com.cmcm.rtstub.RootCheckBridge;
import com.ixvatra.security.core.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class BoostTaskConfigurator {
    /**
     * Because this flag is static, the engine version is written to the boost log once per
     * process, however many instances are created.
     */
    private static boolean versionLogged = false;
    /**
     * Mode 1 turns the cache off and selects the mode-1 connect and read timeouts; any other value
     * gets the other settings.
     */
    private int mode = 0;
    private Context context = null;

    public BoostTaskConfigurator(int mode, Context context) {
        this.mode = mode;
        this.context = context;
    }

    /**
     * Returns false without scanning when the callback, the context or the config is null;
     * otherwise it returns true after scan has been called.
     */
    public boolean execute(ProcessConfig config, PowerScanner.ScanCallback provider) {
        if (provider == null || context == null || !fillConfig(config)) {
            return false;
        }

        ScanRequest req = new ScanRequest();
        req.defaultLevel = config.defaultLevel;
        // The request holds only this one config, keyed by its own default level.
        req.configMap.put(req.defaultLevel, config);
        PowerScanner engine = new PowerScanner(context, req);
        engine.scan(provider);
        return true;
    }

    private boolean fillConfig(ProcessConfig config) {
        if (config == null) {
            return false;
        }

        if (ProcCloudDefine.logEnabled) Log.d("cm_power_cloud",
                "cmboostengine_version:" + PowerEngineConsts.getVersion());
        if (!versionLogged) {
            versionLogged = true;
            Log.d("boost", "ver:" + PowerEngineConsts.getVersion());
        }

        config.useCache = mode != 1;
        config.scanIntervalHours =
                CloudConfigManager.PowerCloudConfig.getRecentUseHour(48);
        // The local strategy (default 2) goes to retryCount, and the preinstalled strategy
        // (default 1) goes to sampleCount.
        config.retryCount = resolveMode(false);
        config.sampleCount = resolveMode(true);
        config.usageMap = null;
        config.maxProcessCount = getAggressiveness();
        config.timeoutMs = getCloudThreshold(mode, true, 10000);
        config.checkIntervalMs = getCloudThreshold(mode, false, 10000);
        config.dayInterval = getDailyWindowMillis();
        config.weekInterval = getWeeklyWindowMillis();
        config.enableCloud = true;
        config.cloudFilters = parseFilters();

        config.skipVisible = false;
        config.skipForeground = false;
        config.keepSystemApp = false;
        config.keepHideApp = false;
        config.keepCoreApp = false;
        config.reporter = new AnimationEndListener();
        // The whitelist index is built in power mode only when the caller's default level equals
        // TYPE_POWER.
        config.monitor =
                new WhiteListIndex(context, config.defaultLevel == PowerEngineConsts.TYPE_POWER,
                        DatebaseProvider.commonUri);
        config.sampler = new AppUsageInfoProvider();
        config.scheduler = new AudioProtectChecker(context);
        config.callback = new ProcessStatsProvider();
        config.recorder = new ErrorReporter();
        config.stub = RootCheckBridge.getInstance();
        config.lock = null;

        config.configVersion = String.valueOf(AppFilter.getConfigVersion());
        config.flags = AppInfo.getVersionCode(context);
        config.ownerName = DatebaseProvider.powerCloudUri;
        config.filterFileName = "clearprocess_en_5.10.1.filter";
        applyClientIdentity(config);
        return true;
    }

    /**
     * Only 1 and 2 are accepted; any other cloud value, such as 3, falls back to the default for
     * that side.
     */
    private int resolveMode(boolean preinstalled) {
        int strategy = 2;

        if (preinstalled) {
            strategy = CloudConfigManager.PowerCloudConfig.getPreinstCleanStrategy(1);
            if (2 != strategy && 1 != strategy) {
                strategy = 1;
            }
        } else {
            strategy = CloudConfigManager.PowerCloudConfig.getLocalCleanStrategy(2);
            if (2 != strategy && 1 != strategy) {
                strategy = 2;
            }
        }
        return strategy;
    }

    private int getAggressiveness() {
        int type = CloudConfigManager.PowerCloudConfig.getQueryDataType(6);
        // Values 0 through 7 are accepted; a cloud value of 9, for example, becomes 6.
        if (type < 0 || type > 7) {
            type = 6;
        }
        return type;
    }

    /**
     * The connect flag picks either the connect or the read timeout setting, each looked up by
     * whether mode is 1. Results of 0 or less, or above 90000 ms, revert to defaultMs, so 120000
     * becomes 10000.
     */
    private int getCloudThreshold(int modeValue, boolean connect, int defaultMs) {
        int threshold = 0;
        boolean boolMode = mode == 1;
        if (connect) {
            threshold = CloudConfigManager.PowerCloudConfig.getConnTimeOutMs(boolMode, defaultMs);
        } else {
            threshold = CloudConfigManager.PowerCloudConfig.getReadTimeOutMs(boolMode, defaultMs);
        }

        if (threshold <= 0 || threshold > 90000) {
            threshold = defaultMs;
        }

        return threshold;
    }

    /**
     * Reads the cloud query type, with a default of 2 when flag is set and 5 otherwise; a value
     * outside 0 to 5, such as 7, reverts to that default.
     */
    public int getProcessLevel(boolean flag) {
        int defaultLevel = 5;
        if (flag) {
            defaultLevel = 2;
        }
        int level =
                CloudConfigManager.PowerCloudConfig.getQueryType(defaultLevel, flag);
        if (level != 0 && level != 1 && level != 2 && level != 3 && level != 4 && level != 5) {
            level = defaultLevel;
        }
        return level;
    }

    private void addFilter(List<ProcCloudDefine.CLOUD_APP_FILTER> list,
            ProcCloudDefine.CLOUD_APP_FILTER filter) {
        // Null arguments are ignored, and filters already in the list are skipped, so first-seen
        // order is kept.
        if (list == null || filter == null) {
            return;
        }
        if (!list.contains(filter)) {
            list.add(filter);
        }
        return;
    }

    /**
     * Returns null when the cloud sends no tokens. Tokens match case-insensitively, and empty or
     * unknown tokens are skipped, so the list can end up empty. "default" expands to the hide,
     * system-core and system-no-update filters, and duplicates collapse, so "default" followed by
     * "h" gives three entries.
     */
    private List<ProcCloudDefine.CLOUD_APP_FILTER> parseFilters() {
        List<ProcCloudDefine.CLOUD_APP_FILTER> filterList = null;
        String[] filters = CloudConfigManager.PowerCloudConfig
                .getCloudAppFilters("default");
        if (null != filters && filters.length > 0) {
            filterList = new ArrayList<ProcCloudDefine.CLOUD_APP_FILTER>();
            for (String it : filters) {
                if (TextUtils.isEmpty(it)) {
                    continue;
                }
                if (it.equalsIgnoreCase("default")) {
                    addFilter(filterList, ProcCloudDefine.CLOUD_APP_FILTER.FILTER_HIDE_APP);
                    addFilter(filterList, ProcCloudDefine.CLOUD_APP_FILTER.FILTER_SYSCORE_APP);
                    addFilter(filterList, ProcCloudDefine.CLOUD_APP_FILTER.FILTER_SYSNOUPDATE_APP);
                } else if (it.equalsIgnoreCase("h")) {
                    addFilter(filterList, ProcCloudDefine.CLOUD_APP_FILTER.FILTER_HIDE_APP);
                } else if (it.equalsIgnoreCase("s")) {
                    addFilter(filterList, ProcCloudDefine.CLOUD_APP_FILTER.FILTER_SYSTEM_APP);
                } else if (it.equalsIgnoreCase("sc")) {
                    addFilter(filterList, ProcCloudDefine.CLOUD_APP_FILTER.FILTER_SYSCORE_APP);
                } else if (it.equalsIgnoreCase("su")) {
                    addFilter(filterList, ProcCloudDefine.CLOUD_APP_FILTER.FILTER_SYSUPDATE_APP);
                } else if (it.equalsIgnoreCase("snu")) {
                    addFilter(filterList, ProcCloudDefine.CLOUD_APP_FILTER.FILTER_SYSNOUPDATE_APP);
                }
            }
        }
        return filterList;
    }

    public static long getDailyWindowMillis() {
        long hours = CloudConfigManager.PowerCloudConfig.getCacheTimeOutHours(24L);
        if (hours <= 0) {
            hours = 24;
        }
        // hours is a long, so 24 hours gives 86,400,000 ms with no int overflow.
        return hours * 60 * 60 * 1000;
    }

    public static long getWeeklyWindowMillis() {
        long hours = CloudConfigManager.PowerCloudConfig.getCacheDiedTimeHours(168L);
        if (hours <= 0) {
            hours = 168;
        }
        // The 168-hour default gives 604,800,000 ms.
        return hours * 60 * 60 * 1000;
    }

    /**
     * Stores the low 16 bits of the numeric id as a short priority and the string as the tag; for
     * 6015 the mask changes nothing.
     */
    private void applyClientIdentity(ProcessConfig c) {
        if (c == null) {
            return;
        }
        int m = 6015;
        String n = "CLIENT_KEY_PLACEHOLDER";
        c.priority = ((short) (m & 0x0FFFF));
        c.tag = n;
        if (ProcCloudDefine.logEnabled) Log.d("cm_power_cloud", "c:" + (int) c.priority);
    }

}
