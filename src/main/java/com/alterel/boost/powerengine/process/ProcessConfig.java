/*
 * Gathers the settings and dependency handles for a process scan as public fields with defaults,
 * on top of the base scan configuration. The constructor does nothing, so every field starts at
 * its initializer and callers overwrite what they need. The dependency handles (type rules,
 * package index, app info source, audio protector, host callback, scan recorder and root check
 * bridge) all start null, as do both filter lists, the usage map and the lock.
 */
package com.alterel.boost.powerengine.process;

import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.deps.AppInfoSource;
import com.alterel.boost.powerengine.deps.EngineHostCallback;
import com.alterel.boost.powerengine.deps.PackageIndex;
import com.alterel.boost.powerengine.deps.AudioProtector;
import com.alterel.boost.powerengine.deps.ProcessTypeRules;
import com.alterel.boost.powerengine.deps.ScanRecorder;
import com.alterel.boost.powerengine.scan.BaseScanConfig;
import com.alterel.boost.powerengine.scan.rule.ScanCallback;
import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;
import com.cmcm.rtstub.RootCheckBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ProcessConfig extends BaseScanConfig {
    
    /**
     * Uses the same default as the type of a ProcessCollection, so both start at
     * PowerEngineConsts.DEFAULT_TYPE.
     */
    public int     defaultLevel       = PowerEngineConsts.DEFAULT_TYPE;
    public int     minLevel           = 1;
    public int     mode               = 0;
    public boolean autoKill           = false;
    public boolean allowRoot          = true;
    public boolean showNotification   = true;
    public boolean enableWhitelist    = true;
    public boolean enableBoost        = true;
    public ArrayList<String> whiteList = new ArrayList<String>();
    public boolean enableTimer        = false;
    public boolean enableCloud        = true;
    public boolean debugMode          = false;
    public boolean skipSystem         = false;
    public boolean skipVisible        = false;
    public boolean skipForeground     = false;
    public boolean scanUserInstalled  = false;
    public boolean scanPreinstalled   = false;
    public boolean saveEnabled        = true;
    /**
     * ProcessFilter.matchesFilter takes a list of this type and returns false when it is null or
     * empty, so leaving it null matches nothing.
     */
    public List<ProcCloudDefine.CLOUD_APP_FILTER> filters = null;
    public boolean keepSystemApp      = false;
    public boolean keepHideApp        = false;
    public boolean keepCoreApp        = false;
    public int     maxKillCount       = 5;
    public ScanCallback timeRule      = null;
    public boolean  useCache          = true;
    /**
     * The scan interval is counted in hours, here two days.
     */
    public int      scanIntervalHours = 48;
    public int      retryCount        = 2;
    public int      sampleCount       = 2;
    /**
     * Maps long keys to sets of long values; it stays null until a caller supplies one.
     */
    public HashMap<Long, HashSet<Long>> usageMap = null;
    public int      maxProcessCount   = 6;
    /**
     * Both times are in milliseconds, so 10000 is ten seconds.
     */
    public int      timeoutMs         = 10000;
    public int      checkIntervalMs   = 10000;
    /**
     * The 1000L literal makes each product a long: a day is 86,400,000 ms and a week is
     * 604,800,000 ms. The int parts before it, 86,400 and 604,800, are small enough not to
     * overflow.
     */
    public long     dayInterval       = 24 * 60 * 60 * 1000L;
    public long     weekInterval      = 7 * 24 * 60 * 60 * 1000L;
    /**
     * Has the same element type as filters and also starts null.
     */
    public List<ProcCloudDefine.CLOUD_APP_FILTER> cloudFilters = null;     
    
    public ProcessTypeRules reporter = null;    
    public PackageIndex     monitor = null;    
    public AppInfoSource      sampler = null;    
    public AudioProtector   scheduler = null;    
    public EngineHostCallback       callback = null;    
    public ScanRecorder   recorder = null;
    public RootCheckBridge stub = null;
    
    /**
     * Starts null; any locking through this field needs a caller to set it first.
     */
    public Object  lock         = null;
    
    public String  configVersion = null;
    public int flags = 0;
    public String ownerName = null;
    public String ownerKey = null;
    public String filterFileName = null;
    public String channel = null;
    public short priority = 0;
    public String tag = "";
   
    public ProcessConfig() {
    }
}
