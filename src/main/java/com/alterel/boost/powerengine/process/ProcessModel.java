/*
 * Holds what a scan learns about one app process: identity (package, process, pid, uid and extra
 * pids), priority samples, check results, kill level, and many display and scan fields. Check
 * results arrive through addResult, which keeps the lowest-coded one as best. getResultCategory
 * buckets that code into classes 0 to 5, and getBestResultCode, isBlockedResult and
 * isKillCandidate all read the same best result. The priority and ignored-pid lists are guarded by
 * locking on the list itself. The pid, component, label and client-package lists are created on
 * first add and skip duplicates, without locking.
 */
package com.alterel.boost.powerengine.process;

import android.content.ComponentName;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ProcessModel 
{
    public  boolean selected;
    private long    timestamp;
    private String  packageName;
    private String  processName;
    
    private int     pid;
    private int     uid;
    /**
     * Stays null until the first addPid, so getPidList can return null.
     */
    private ArrayList<Integer> pidList = null;
    /**
     * Every access, in getMinPriority and addPriority, locks on this list object, which is created
     * up front so the lock always exists.
     */
    private ArrayList<Integer> priorities  = new ArrayList<Integer>();
    private ArrayList<Integer> ignoredPids = new ArrayList<Integer>();
    
	public boolean locked = false;
	/**
	 * isKillAllowed refuses state 4; -1 is the starting value.
	 */
	public int     state = -1;   
    private int    category    = 0;
	private long   memorySize  = 0;
    private int    count = 1;
    private int    importance = 0;
    private ArrayList<ComponentName> components = null;
    private List<String> extraTags = null;
    
    /**
     * Starting at WITHOUT_ROOT makes a fresh model killable under isKillAllowed unless its state
     * is 4.
     */
    private KILL_LEVEL killLevel = KILL_LEVEL.WITHOUT_ROOT;
    private String desc         = null;
    private int errorCode       = 0;
    private boolean forceKill   = false;
    private boolean kept        = false;
    /**
     * Defaults to 2. ProcessFilter gives group 1 priority code 9 and treats group 4 as system.
     */
    private int processGroup    = 2;
    private int score           = 0;
    private int scoreIndex      = 1;
    private int memoryLevel     = 0;
    private int retryLimit      = 0;
    private int lastError       = -1;
    private int tag             = 0;
    private Object lock         = null;
    private boolean flagged     = false;
    public boolean running      = false;
    public boolean hasUsage     = false;
    private String reason       = "";
    /**
     * The default 0 is not one of getPriorityCode's known thresholds, so an unset model falls back
     * to foreground and group.
     */
    private int threshold       = 0;
    private boolean foreground  = false;
    /**
     * -1 means setFilterFlag was never called; after it, the value is 1 or 2.
     */
    private int filterType      = -1;
    private int resultCode      = 0;
    private boolean hitCloud    = false;
    /**
     * bestResult is the lowest-coded result seen, while results keeps only results with codes up
     * to 200, whether or not they were best.
     */
    private ProcessCheckResult bestResult = null;
    private List<ProcessCheckResult> results = null;
    private long timeSpan       = 0;
    /**
     * Doubles as the checked state read and written by isChecked and setChecked.
     */
    private boolean enabled     = false;
    private long usageTime      = 0;
    private int sortKey         = 0;

    
   public ProcessModel() 
   {
       this.enabled = false;
   }   

	// True for result codes 1, 20 and 3
	public boolean isProtected() 
	{
	   // Reads resultCode as set by setResultCode, not the best check result's code.
	   return (this.resultCode == 1
				|| this.resultCode == 20
				|| this.resultCode == 3);
	}   
   

   public void setCount(int count) {
       this.count = count;
   }
   
   public int getCount() {
       return count;
   }
   
   public void setSortKey(int val) {
       sortKey = val;
   }
   
   public int getSortKey() {
       return sortKey;
   }
   
   public void setScore(int score, int index) {
       this.score      = score;
       this.scoreIndex = index;
   }
   
   public int getScore() {
       return this.score;
   }

    
    public int getProcessGroup() {
        return this.processGroup;
    }
    
    public void setKillLevel(KILL_LEVEL level) {
       this.killLevel = level;
    }
    
    public KILL_LEVEL getKillLevel() {
        return this.killLevel;
    }
   
    public void setCategory(int category) {
        this.category = category;
    }
    
    public int getCategory() {
        return this.category;
    }
    
    public void setMemorySize(long size) {
        this.memorySize = size;
    }
    
    public int getPid() {
        return this.pid;
    }
    
    public void setPid(int pid) {
        this.pid = pid;
    }
    
    public boolean isKillAllowed() 
    {
    	// Only killable without root and when the state is not 4
    	if (this.killLevel != KILL_LEVEL.WITHOUT_ROOT)
    		return false;
    	
    	if (this.state == 4)
    		return false;
    
    	return true;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public void setImportance(int importance) {
    	this.importance = importance;
    }
    
    public int getImportance() {
    	return this.importance;
    }
    
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public String getPackageName() {
    	return this.packageName;
    }
    
    public void setPackageName(String name) {
    	this.packageName = name;
    }
    
    public String getProcessName() {
    	return this.processName;
    }
    
    public void setProcessName(String name) {
    	this.processName = name;
    }
	
    public long getUsageTime() {
        return this.usageTime;
    }
    
    public void setUsageTime(long usageTime) {
        this.usageTime = usageTime;
        // hasUsage becomes true even when the value is 0, which tells an explicit zero apart from
        // never set.
        this.hasUsage  = true;
    }
    
    public void addComponent(ComponentName component) {
    	// Created on first use; a component already present by equals is not added again.
    	if (this.components == null) {
    		this.components = new ArrayList<ComponentName>();
    	}
    	
    	if (!this.components.contains(component)) {
    		this.components.add(component);
    	}
    }
    
    public void addLabel(String label) 
    {
        // Null and empty labels are dropped before the list is created.
        if (TextUtils.isEmpty(label))
            return;
        
        if (this.extraTags == null) {
            this.extraTags = new ArrayList<String>();            
        }
        
        if (!this.extraTags.contains(label)) {
            this.extraTags.add(label);
        }
    }
    
   public void setProcessGroup(int processGroup) 
    {
        this.processGroup = processGroup;
    }   
    
    public int getMinPriority() 
    {
        int priority = -1;
        
        synchronized(this.priorities)
        {
            // With no samples the method returns 20; otherwise it returns the smallest, so samples
            // 5, 2 and 9 give 2.
            if (this.priorities == null || this.priorities.size() == 0) 
                return 20;
            
            priority = this.priorities.get(0);
            for (Integer value : this.priorities) {
            		if (value < priority)
            			priority = value;
            }
        }
        
        return priority;
    }
    
    public void addPriority(int priority) {
        synchronized(this.priorities) {
             // Added under the same lock getMinPriority holds, so a reader never iterates during
             // an add.
             this.priorities.add(Integer.valueOf(priority));
        }
    }
    
   public void setUid(int uid) 
   {
      this.uid = uid;
   }


   public int getUid() 
   {
      return uid;
   }
   
   public ArrayList<Integer> getPidList() {
       return this.pidList;
   }
   
   public void addPid(int pid) {
       if (this.pidList == null) {
           this.pidList = new ArrayList<Integer>();
       }

       // contains receives the int boxed as an Integer, so it compares pid values rather than list
       // positions.
       if (!this.pidList.contains(pid)) {
           this.pidList.add(pid);
       }
   }
   
   public void setErrorCode(int errorCode) {
       this.errorCode = errorCode;
   }
   
   public int getErrorCode() {
       return this.errorCode;
   }
   
   public void setForceKill(boolean force) {
       this.forceKill = force;
   }
   
   public boolean isKept() {
       return this.kept;
   }
   
   public void setKept(boolean kept) {
       this.kept = kept;
   }
   
   public void setMemoryLevel(int level) {
       this.memoryLevel = level;
   }
   
   public int getMemoryLevel() {
       return this.memoryLevel;
   }
   
   public void setRetryLimit(int limit) {
       this.retryLimit = limit;
   }
   
   public int getRetryLimit() {
       return this.retryLimit;
   }
   
   public void setLastError(int error) {
       this.lastError = error;
   }
   
   public void setTag(int tag) {
       this.tag = tag;
   }
   
   public int getTag() {
       return this.tag;
   }
   
   public void setFilterFlag(boolean filtered) {
       // true maps to 1 and false to 2.
       this.filterType = filtered ? 1 : 2;
   }
   
   public int getFilterType() {
       return this.filterType;
   }
   
   public void setResultCode(int code) {
       this.resultCode = code;
   }
   
   public int getResultCode() {
       return this.resultCode;
   }
   
   public void setThreshold(int threshold) {
       this.threshold = threshold;
   }
   
   public int getThreshold() {
       return this.threshold;
   }
   
   public void setForeground(boolean foreground) {
       this.foreground = foreground;
   }
   
   public boolean isForeground() {
       return this.foreground;
   }
   
   public void addIgnoredPid(int pid) {
       synchronized (this.ignoredPids) {
           // Locks on the list so concurrent adds cannot both pass the duplicate check for the
           // same pid.
           if (!this.ignoredPids.contains(pid)) {
               this.ignoredPids.add(pid);
           }
       }
   }
   
   public int getBestResultCode() {
	 
	   // Returns 0 when no result has been added.
	   if (this.bestResult == null) 
		   return 0;
	   
	   return this.bestResult.code;
   }
   
   public boolean isHitCloud() {
       return this.hitCloud;
   }
   
   public void addResult(ProcessCheckResult result) {
       if (result != null) {
           // The first non-null result becomes best, and a later one replaces it only with a
           // strictly lower code, so ties keep the earlier result. For example, codes 150, 40 and
           // 250 leave 40 as best and store 150 and 40 in results.
           if (this.bestResult == null) {
        	   // Select first as the best result
        	   this.bestResult = result;
           } else if (this.bestResult.code > result.code) {
        	   this.bestResult = result;
           }
           
           // Results with codes above 200 can still become best but are never stored in the list.
           if (result.code <= 200)
           {
                    if (this.results == null) {
                            this.results = new ArrayList<ProcessCheckResult>();
                    }
                    this.results.add(result);
          }
      }
   }
   
   public void markHitCloud(boolean hit) {
       // Only ever sets the flag: passing false leaves an earlier hit in place.
       if (hit) {
           this.hitCloud = true;
       }
   }
   
   public boolean isBlockedResult() {
	   // Code 130 falls into class 2 of getResultCategory after a cloud hit and into class 5
	   // otherwise.
	   return (this.bestResult != null && this.bestResult.code == 130);
   }
   
   public boolean isKillCandidate() {
	   // Classes 1 to 4 are kill candidates. Class 0 (no result, or code -1) and class 5 are not.
	   int killClass = getResultCategory();
	   
	   return 1 == killClass
			|| 2 == killClass
			|| 3 == killClass
			|| 4 == killClass; 
   }
   
   public int getResultCategory() {
	   
	    // Code ranges map as follows: up to 50 gives 1, including negatives other than -1; 51 to
	    // 129 gives 2; 130 depends on hitCloud; 131 to 170 gives 3; 171 to 200 gives 4; anything
	    // above gives 5. For example, code 160 gives class 3.
	    if (this.bestResult == null || this.bestResult.code == -1)
	    	return 0;
	    
	    if (this.bestResult.code <= 50) {
	    	return 1;
	    } else if (this.bestResult.code < 130) {
	    	return 2; 
	    } else if (this.bestResult.code == 130) {
	    	if (this.hitCloud)
	    		return 2;
	    	else
	    		return 5;
	    } else if (this.bestResult.code <= 170) {
	    	return 3;
	    } else if (this.bestResult.code <= 200) {
	    	return 4;
	    } else {
	    	return 5;
	    }
   }
   
   /**
    * isKillAllowed accepts only WITHOUT_ROOT; the other two levels always make it return false.
    */
   public enum KILL_LEVEL {
        WITHOUT_ROOT,
        WITH_ROOT,
        UNABLE, // can't kill
    }

   public void setTimeSpan(long timeSpan) {
       this.timeSpan = timeSpan;
   }
   
   public long getTimeSpan() {
       return this.timeSpan;
   }
   
   public void setReason(String reason) {
       this.reason = reason;
   }

   // What the scanner learns about the app beside the kill decision.
   private boolean defaultChecked = false;
   private int recommend = 0;
   private int adviceLevel = 0;
   /**
    * accountState and processState both start at -1, separate from a real value of 0.
    */
   private int accountState = -1;
   private boolean abnormalMem = false;
   private boolean cloudControlled = false;
   private int socialType = 0;
   private boolean dependUid = false;
   private int typeFlags = 0;
   private int appFlags = 0;
   private String label = null;
   private long lastUpdateTime = 0;
   private int versionCode = 0;
   private int processState = -1;
   private ComponentName foregroundService = null;
   private List<String> clientPackages = null;
   private int serviceCount = 0;
   private long lastActiveTime = 0;
   private int cleanType = 0;
   private int itemType = 0;

   /** Checked for the boost: the enabled state under the name the lists use. */
   public boolean isChecked() { return this.enabled; }
   public void setChecked(boolean checked) { this.enabled = checked; }
   public boolean isDefaultChecked() { return this.defaultChecked; }
   public void setDefaultChecked(boolean checked) { this.defaultChecked = checked; }
   /**
    * Returns the value stored by setMemorySize.
    */
   public long getMemorySize() { return this.memorySize; }
   public int getRecommend() { return this.recommend; }
   public void setRecommend(int recommend) { this.recommend = recommend; }
   public int getAdviceLevel() { return this.adviceLevel; }
   public void setAdviceLevel(int level) { this.adviceLevel = level; }
   public int getAccountState() { return this.accountState; }
   public void setAccountState(int state) { this.accountState = state; }
   public boolean isAbnormalMem() { return this.abnormalMem; }
   public void setAbnormalMem(boolean abnormal) { this.abnormalMem = abnormal; }
   public void setCloudControlled(boolean controlled) { this.cloudControlled = controlled; }
   public int getSocialType() { return this.socialType; }
   public void setSocialType(int type) { this.socialType = type; }
   public void setDependUid(boolean depend) { this.dependUid = depend; }
   public int getTypeFlags() { return this.typeFlags; }
   public void setTypeFlags(int flags) { this.typeFlags = flags; }
   public int getAppFlags() { return this.appFlags; }
   public void setAppFlags(int flags) { this.appFlags = flags; }
   public String getLabel() { return this.label; }
   public void setLabel(String label) { this.label = label; }
   public void setLastUpdateTime(long time) { this.lastUpdateTime = time; }
   public void setVersionCode(int code) { this.versionCode = code; }
   public void setProcessState(int state) { this.processState = state; }
   public ComponentName getForegroundService() { return this.foregroundService; }
   public void setForegroundService(ComponentName service) { this.foregroundService = service; }

   public void addClientPackage(String pkg) {
       // Null packages are ignored, but unlike addLabel an empty string is still added.
       if (pkg == null) {
           return;
       }
       if (this.clientPackages == null) {
           this.clientPackages = new ArrayList<String>();
       }
       if (!this.clientPackages.contains(pkg)) {
           this.clientPackages.add(pkg);
       }
   }

   public int getServiceCount() { return this.serviceCount; }
   public void setServiceCount(int count) { this.serviceCount = count; }
   public long getLastActiveTime() { return this.lastActiveTime; }
   public void setLastActiveTime(long time) { this.lastActiveTime = time; }
   public int getCleanType() { return this.cleanType; }
   public void setItemType(int type) { this.itemType = type; }
   public void setCleanType(int type) { this.cleanType = type; }
}
