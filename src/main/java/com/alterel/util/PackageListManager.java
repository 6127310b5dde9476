/*
 * Singleton that lists installed packages from PackageManager. It uses CachedPackageProvider,
 * which keeps one list in memory, unless the feature flag turns the cache off, and then uses
 * PackageProvider. The cached provider loads on the first query and can be preloaded by refresh on
 * a background thread. After refresh registers it with MonitorManager, it updates the list from
 * package add and remove events. Its queries return new lists, so callers can change them without
 * changing the cache.
 */
package com.alterel.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixvatra.security.runtime.FeatureFlags;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *<code>
 *{@link PackageListManager}提供应用相关接口
 **/
public class PackageListManager{

    /**
     * Created as soon as the class loads, so MoSecurityApplication must already have an instance
     * at that point.
     */
    private static PackageListManager INSTANCE = new PackageListManager();
    
    /**
     * Field initializers run before the constructor body, so appContext is set before either
     * provider's constructor reads it.
     */
    Context appContext = MoSecurityApplication.getInstance().getApplicationContext();
    
    // Provides the package info
    private PackageProvider provider = null;
    
    private PackageListManager() {
    	
    	if (FeatureFlags.isPackageCacheDisabled() == false){
    		provider = new CachedPackageProvider();
    	}else{
    		provider = new PackageProvider();
    	}
    }
    
    /**
     * 获取本类唯一实例
     */
    public static PackageListManager getInstance() {
        return INSTANCE;
    }

    /**
     * 获得安装在手机里的包信息
     */
    public List<PackageInfo> getInstalledPackages() {
    	return provider.getInstalledPackages();
    }
    
    /**
     * Returns null when the query fails or finds no user apps; null entries and entries with empty
     * names are skipped, and for a duplicate name the later entry wins.
     */
    public Map<String, PackageInfo> getPackageMap() {
    	List<PackageInfo> list = getUserPackages();
        if (list == null || list.isEmpty()) {
            return null;
        }

        Map<String, PackageInfo> map = new HashMap<String, PackageInfo>(list.size());
        for (PackageInfo pkg : list) {
            if (pkg == null) {
                continue;
            }
            String packageName = pkg.packageName;
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            map.put(packageName, pkg);
        }

        return map;
    }
    
    /**
     * 获得安装在手机里的用户app（不包括系统程序）包信息
     */
    public List<PackageInfo> getUserPackages() {
    	return provider.getUserPackages();
    }
    
    /**
     * Refresh the packages now
     */
    public void refresh() {
    	provider.refresh();
    }
    
    /**
     * Fills the cache off the calling thread by making the first query, which blocks on the
     * provider's lock until refresh releases it.
     */
    private class RefreshThread extends Thread {
    	@Override
    	public void run() {
    		//call getInstalledPackages to load the cached package list.
    		PackageListManager.getInstance().getInstalledPackages();
    	}
    }
    
    private class PackageProvider {
    	PackageManager packageManager = null;
    	PackageProvider() {
    		packageManager = appContext.getPackageManager();
    	}
    	
        public List<PackageInfo> getInstalledPackages() {
        	return queryPackages(packageManager, 0);
        }
        
        /**
         * Queries the system again on every call and keeps only entries that AppFilter.isUserApp
         * accepts; a failed query returns null.
         */
        public List<PackageInfo> getUserPackages() {
        	List<PackageInfo> packages = queryPackages(packageManager, 0);
        	if (packages == null) {
        		return null;
        	}
        	
        	List<PackageInfo> userPackages = new ArrayList<PackageInfo>();
        	for (PackageInfo pkg : packages) {
        		if (AppFilter.isUserApp(pkg.applicationInfo)) {
        			userPackages.add(pkg);
        		}
        	}
        	
        	return userPackages;
        }
        
        public void removePackage(String packageName) {

        }

        public void refresh() {

        }
    	
    }
    
    
    /**
     * Caches the package list and keeps it updated on package add and remove events.
     */
    private class CachedPackageProvider extends PackageProvider implements MonitorManager.MonitorListener {
        /**
         * state moves from NONE to REFRESHING only in refresh, and to LOADED on the first query,
         * whether that query comes from the thread or from a caller.
         */
        private int STATE_NONE = 0;
        private int STATE_REFRESHING = 1;
        private int STATE_LOADED = 2; 
        private int state = STATE_NONE;
        private boolean listenersRegistered = false;
        private List<PackageInfo> cachedPackages = null;
        
        private CachedPackageProvider() {
        }
        
        @Override
        public List<PackageInfo> getInstalledPackages() {
        	synchronized(this) {
            	if (cachedPackages == null) {
            		cachedPackages = queryPackages(packageManager, 0);
            		// LOADED is set even when the query failed and the cache stayed null; later
            		// queries retry because they test cachedPackages, but refresh will not start
            		// another thread.
            		state = STATE_LOADED;
            	}
            	List<PackageInfo> retval = null;
            	if (cachedPackages != null) {
            		// A copy is returned so that callers cannot change the cached list.
            		retval = new ArrayList<PackageInfo>();
            		retval.addAll(cachedPackages);
            	}
            	return retval;
        	}
        }
        
        @Override
        public List<PackageInfo> getUserPackages() {
        	synchronized(this){
        		if (cachedPackages == null) {
            		cachedPackages = queryPackages(packageManager, 0);
            		state = STATE_LOADED;
            	}
        		
        		if (cachedPackages == null) {
        			return null;
        		}
        		
        		List<PackageInfo> userPackages = new ArrayList<PackageInfo>();
            	for (PackageInfo pkg : cachedPackages) {
            		if (AppFilter.isUserApp(pkg.applicationInfo)) {
            			userPackages.add(pkg);
            		}
            	}
            	
            	return userPackages;
        	}
        }
        
        @Override
        public void refresh() {
        	synchronized(this){
        		// Listeners are registered only once; the loader thread is skipped when the cache
        		// is filled or the state has left NONE.
        		if (!listenersRegistered) {
        			MonitorManager.getInstance().register(MonitorManager.TYPE_PACKAGE_ADD, this, 1342177279);
        			MonitorManager.getInstance().register(MonitorManager.TYPE_PACKAGE_REMOVE, this, 1342177279);
        			listenersRegistered = true;
        		}
        		if (cachedPackages != null && cachedPackages.size() > 0) {
        			return;
        		} else if (state != STATE_NONE) {
        			return;
        		}
        		state = STATE_REFRESHING;
        		// The thread is started while this lock is held, so its query waits until refresh
        		// returns.
        		RefreshThread pt = new RefreshThread();
    			pt.start();
        	}
        }
        
        @Override
        public void removePackage(String pkgName) {
        	synchronized(this){
        		// Before the cache is loaded, events are ignored; the first full query will
        		// include the change.
        		if (pkgName == null || cachedPackages == null) {
        			return;
        		}
        		
        		PackageInfo toRemove = null;
        		// Only the first entry with a matching name is removed.
        		for (PackageInfo pkg : cachedPackages) {
        			if (pkg != null) {
        				if (pkgName.equals(pkg.packageName)) {
        					toRemove = pkg;
        					break;
        				}
        			}
        		}
        		if (toRemove != null) {
        			cachedPackages.remove(toRemove);
        		}
        	}
        }
        @Override
		public int onMonitorEvent(int event, Object sender, Object extra) {
			if (event == MonitorManager.TYPE_PACKAGE_ADD) {
			    Intent it = (Intent) extra;
        	    // The package name is the scheme-specific part of the data URI; for example
        	    // "package:com.example.app" gives "com.example.app".
        	    String packageName = it.getData().getSchemeSpecificPart();
                boolean updated = it.getBooleanExtra(android.content.Intent.EXTRA_REPLACING, false);
                // EXTRA_REPLACING on an add means an update, so the old entry is replaced instead
                // of a second one being added.
                if (updated) {
                	handlePackageReplaced(packageName);
                } else {
                	reloadPackage(packageName);	
                }
      		} else if (event == MonitorManager.TYPE_PACKAGE_REMOVE) {
      			  Intent it = (Intent) extra;
      			  boolean replacing = it.getBooleanExtra(android.content.Intent.EXTRA_REPLACING, false);
      			  String packageName = it.getData().getSchemeSpecificPart();
      			  // During an update, Android sends a removal with EXTRA_REPLACING before the
      			  // matching add, so that removal is ignored and the add event handles the change.
      			  if (!replacing) {
      			    	removePackage(packageName);
      			  }
      		}
            return 0;
        }

        /**
    	 * Update a package in the  cache.
    	 * 
    	 * @param pi
    	 */
    	private void updatePackage(PackageInfo pi) {
    		synchronized(this) {
    			if (cachedPackages != null && pi != null) {
    				cachedPackages.remove(pi);
                    cachedPackages.add(pi);
    			}
    		}
    	}
    	
        /**
    	 * Reload the package info when a new package added or the package replaced.
    	 * 
    	 * @param packageName
    	 */
    	private void reloadPackage(final String packageName) {
    		synchronized(this){
    			if (packageName == null || cachedPackages == null) {
    				return;
    			}
    			
    			PackageInfo pkg = null;
    			try {
    				// If the package is gone again by the time the event is handled, the error is
    				// printed and the cache is left unchanged.
    				pkg = packageManager.getPackageInfo(packageName, 0);
    			} catch (PackageManager.NameNotFoundException e) {
    				e.printStackTrace();
    			}
    			
    			if (pkg != null) {
    				// updatePackage locks the same monitor again; Java monitors are reentrant, so
    				// this does not block.
    				updatePackage(pkg);
    			}
    		}
    	}
    	
    	/**
    	 * 
    	 * @param packageName
    	 */
    	private void handlePackageReplaced(String packageName) {
    		// Removing by name first clears any old entry for this package before the fresh
    		// PackageInfo is added.
    		removePackage(packageName);
    		reloadPackage(packageName);
    	}
    }    
    
    private List<PackageInfo> queryPackages(PackageManager packageManager, int flags) {
    	List<PackageInfo> pi = null;
    	try {
    		// Flags 0 asks only for basic package fields; any exception becomes null, which every
    		// caller treats as a failed load.
    		pi =  packageManager.getInstalledPackages(flags);
    	} catch (Exception e) {
    		pi = null;
    	}
		return pi;
    }
}
