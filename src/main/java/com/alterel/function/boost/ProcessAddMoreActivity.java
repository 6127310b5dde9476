/*
 * Shows installed apps that can be added to the process whitelist and fills the list once scan
 * results arrive. onCreate binds an empty items list to ProcessAddMoreAdapter, then starts a
 * process scan whose result reaches AddMoreScanListener. buildDisplayList merges the whitelist
 * with scanned ProcessModels and sends them to ActivityHandler as message 2, which posts an
 * AddMoreItemsTask to the background thread. Message 1 carries a finished AppItem list back to the
 * handler's thread, where it replaces items and swaps the loading animation for the list.
 * queryInstalledApps and sortRunningApps build AppItems keyed by package name and order them by
 * whether the app is running.
 */
package com.alterel.function.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.depsdefaultimpl.deps.IWhiteConfig;
import com.alterel.boost.powerengine.depsdefaultimpl.whitelist.ProcessPowerHelper;
import com.alterel.boost.powerengine.process.ProcessConfig;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.boost.callbacks.BoostTaskConfigurator;
import com.alterel.function.boost.callbacks.WhiteConfig;
import com.alterel.ui.widget.AnimImageView;
import com.alterel.util.PackageListManager;
import com.alterel.util.AppUtils;
import com.alterel.commons.BackgroundThread;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessAddMoreActivity extends GATrackedBaseActivity {

    private TextView titleText;
    private ListView listView;
    private AnimImageView loadingImage;

    /**
     * The adapter is given this same items list in initViews, so the handler's clear and addAll on
     * items change what the adapter shows.
     */
    private ProcessAddMoreAdapter adapter;
    // 整理成后的APP Item列表
    private List<ProcessAddMoreAdapter.AppItem> items;

    /**
     * The no-argument Handler constructor binds to the looper of the thread creating the activity,
     * so handleMessage runs there and may touch views.
     */
    ActivityHandler handler = new ActivityHandler(this);
    /**
     * Shared with the adapter and with the ProcessPowerHelper calls in buildDisplayList, so both
     * see the same whitelist configuration.
     */
    private IWhiteConfig whiteConfig = new WhiteConfig(false);
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.style.TitleBarStyle);
        setContentView(R.layout.boost_tag_proc_add_more_wl);
        initViews();
        // Must follow initViews, because the handler later fills items, adapter, loadingImage and
        // listView, all of which initViews sets up.
        loadProcessList();
    }

    private void initViews() {
        findViewById(R.id.titleLayout).setBackgroundResource(R.drawable.task_title_repeat);
        titleText = (TextView) findViewById(R.id.custom_title_txt);
        titleText.setText(R.string.boost_tag_pm_longclick_ignore);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_rotate_main).setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.proc_add_more_list);
        listView.setVisibility(View.GONE); // 开始时列表隐藏，显示加载动画
        loadingImage = (AnimImageView) findViewById(R.id.ingoreLoadProcess);

        items = new ArrayList<ProcessAddMoreAdapter.AppItem>();
        adapter = new ProcessAddMoreAdapter(ProcessAddMoreActivity.this, items, whiteConfig);
        listView.setAdapter(adapter);
    }
/**
 * Returns null for a null or empty map; otherwise running non-system apps come first, then running
 * system apps, then every app not found running, in the map's value order. The map is consumed:
 * matched entries are removed and the rest cleared. Example: map {a user, b system, c user} with
 * running processes b then a gives [a, b, c].
 */
List<ProcessAddMoreAdapter.AppItem> sortRunningApps(common.collection.LruMap<String, ProcessAddMoreAdapter.AppItem> container) {
		
		if( container == null || container.size() == 0 ) return null;
        
        ActivityManager am = (ActivityManager) MoSecurityApplication.getInstance().
        		getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        
        List<ProcessAddMoreAdapter.AppItem> l1 = new ArrayList<ProcessAddMoreAdapter.AppItem>();
        List<ProcessAddMoreAdapter.AppItem> l2 = new ArrayList<ProcessAddMoreAdapter.AppItem>();
        
		List<ActivityManager.RunningAppProcessInfo> list =  am.getRunningAppProcesses();
		if( list != null ) {
		    for( ActivityManager.RunningAppProcessInfo ai : list ) {
		        // Only the first package of each process is looked up.
		        if( ai.pkgList == null || ai.pkgList.length <= 0 ) continue;
		        
		        ProcessAddMoreAdapter.AppItem item = container.get(ai.pkgList[0]);
		        if( item == null ) continue;
		        
		        if( item.isSystem ) {
		        	l1.add(item);
		        } else {
		        	l2.add(item);
		        }
		        
		        // Removing the matched entry means a later process with the same first package
		        // finds null and is skipped, so each app appears once.
		        container.remove(ai.pkgList[0]);
		    }
		}
		
		List<ProcessAddMoreAdapter.AppItem> reslt = new ArrayList<ProcessAddMoreAdapter.AppItem>();
		reslt.addAll(l2);
		reslt.addAll(l1);
		// Whatever is left here had no running process.
		if( container.size() > 0 ) {
		    reslt.addAll(container.values());
		}
		
		l2.clear();
		l1.clear();
		// The caller's map is empty after this returns.
		container.clear();
		
		return reslt;
	}
    /**
     * 加载未被信任的程序列表
     */
    private void loadProcessList() {
        ProcessConfig config = new ProcessConfig();
        config.scanUserInstalled = false;
        config.defaultLevel = PowerEngineConsts.SCAN_TYPE_PROCESS;
        config.saveEnabled = true;
        // The scan result goes to the AddMoreScanListener callback, not to a return value, so this
        // method returns before any data exists.
        new BoostTaskConfigurator(0, MoSecurityApplication.getInstance())
            .execute(config,new AddMoreScanListener(this));   
    }

    /*
     * 合并白名单与扫描到的进程列表（已在白名单中的进程不重复加入），交给handler处理
     */
    void buildDisplayList( List<ProcessModel> progModelList ) {
    	// Whitelisted models come first, then each scanned model whose package name matches no
    	// whitelist entry. Example: whitelist [x] and scanned [x, y] give [x, y]. When the
    	// whitelist count is zero the scanned list is used unchanged. progModelList must be
    	// non-null, since both branches iterate or copy it.
    	ArrayList<ProcessModel> dataList = new ArrayList<ProcessModel>();
        List<ProcessModel> whiteList = null;
        if (ProcessPowerHelper.getWhiteListCount(whiteConfig) > 0) {
            whiteList = ProcessPowerHelper.getWhiteList(whiteConfig);
        }
        
        

    	if( whiteList != null ) {
    		dataList.addAll(whiteList);
    		
	    	for( ProcessModel process : progModelList ) {
	    	    boolean notValid = true; 
	            for( ProcessModel whiteItem : whiteList ) { 
	                if( process.getPackageName().equals(whiteItem.getPackageName()) ) {
	                	notValid = false;
	                	break;
	                }
	            }
	            
	    		if( notValid ) {
                    dataList.add(process);
                }
	        }
	    	
	    	dataList.trimToSize();
            // dataList already holds its own references, so clearing whiteList does not empty the
            // list being sent.
            whiteList.clear();
    	} else {
    		dataList.addAll(progModelList);
    	}
    	
        // Message 2 is handled by ActivityHandler, which passes the list on to a background task.
        handler.sendMessage(handler.obtainMessage(2, dataList));
    }

    /**
     * Returns null when no installed packages are reported; otherwise maps each candidate package
     * name to a new AppItem. Each rejected PackageInfo is removed through the iterator from the
     * list getInstalledPackages returned.
     */
    final common.collection.LruMap<String, ProcessAddMoreAdapter.AppItem> queryInstalledApps(List<ProcessModel> progModelList) {
    	List<PackageInfo> installedPackageInfoList = PackageListManager.getInstance().getInstalledPackages();
        if (installedPackageInfoList != null && installedPackageInfoList.size() != 0) {

        	common.collection.LruMap<String, ProcessAddMoreAdapter.AppItem> providerCurrentAppList = new common.collection.LruMap<String, ProcessAddMoreAdapter.AppItem>();

            Iterator<PackageInfo> iterator = installedPackageInfoList.iterator();
            while (iterator.hasNext()) {
            	PackageInfo aPackageInfo = iterator.next();

                if (isCandidatePackage(progModelList, aPackageInfo.packageName)) {
                    ProcessAddMoreAdapter.AppItem curAppItem = new ProcessAddMoreAdapter.AppItem();
                    curAppItem.packageName = aPackageInfo.packageName;
                    curAppItem.appName = AppUtils.getAppName(aPackageInfo.packageName);
                    // The FLAG_SYSTEM bit drives isSystem, which sortRunningApps uses to place
                    // system apps after user apps.
                    curAppItem.isSystem = (aPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
                    providerCurrentAppList.put(curAppItem.packageName, curAppItem);
                } else {
                    iterator.remove();
                }
            }

            return providerCurrentAppList;
        }

		return null;
	}

    /**
     * Returns false for an empty name, for this app's own package, or for any name present in
     * progModeList; a null or empty list lets every other name through. Example: with list [a, b],
     * "c" gives true and "a" gives false.
     */
    private boolean isCandidatePackage(List<ProcessModel> progModeList, String aPkgName) {
        if(TextUtils.isEmpty(aPkgName)) {return false;}
        if(aPkgName.equals(this.getPackageName())) {return false;}
        
        if(progModeList != null && progModeList.size()>0) {
        	boolean found = false;
        	for(ProcessModel aModel : progModeList) {
        		if (!aPkgName.equals(aModel.getPackageName())) {continue;}
        		found = true;
        		break;
        	}
            
            // 找到对应的，认为不是一个合法的package
            if(found) {return false;}
        }
        
        return true;			
    }

    // 当前列表刷新最新的，
    // 首先，根据手机当前安装程序，生成AppItem对象对应的列表
    // 其次，在现有AppItem对象对应的列表过滤掉已被加入信任列表程序
    class ActivityHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a finished activity reachable through this
         * field; handleMessage drops messages once it is gone.
         */
        final WeakReference<ProcessAddMoreActivity> activityRef;

        public ActivityHandler(ProcessAddMoreActivity activity) {
            activityRef = new WeakReference<ProcessAddMoreActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProcessAddMoreActivity aActiviy = activityRef.get();
            if (aActiviy == null) return;
            
            switch (msg.what) {
                // Message 2 carries List<ProcessModel> from buildDisplayList; a null payload is
                // ignored, and a non-null one is posted to BackgroundThread with this handler.
                case 2:
                    if (msg.obj != null) {
                        @SuppressWarnings("unchecked")
                        List<ProcessModel> pmList = (List<ProcessModel>) msg.obj;
                        BackgroundThread.getHandler().post(new AddMoreItemsTask(this, pmList));
                    }
                    break;
                    // 生成了最新的程序列表
                case 1:
                    // Message 1 carries a List<AppItem>; nothing changes unless both items and
                    // adapter exist.
                    if (msg.obj != null) {
                        @SuppressWarnings("unchecked")
                        List<ProcessAddMoreAdapter.AppItem> apList = (List<ProcessAddMoreAdapter.AppItem>) msg.obj;
                        if (aActiviy.items != null && aActiviy.adapter != null) {
                            
                        	aActiviy.items.clear();
                        	aActiviy.items.addAll(apList);
                            // apList is cleared only after its entries are copied into items, so
                            // the copy survives.
                            apList.clear();

                            // items is already the adapter's list, so this call mainly triggers
                            // notifyDataSetChanged.
                            aActiviy.adapter.setItems(ProcessAddMoreActivity.this.items);

                            // 去掉正在进度条，才显示可操作内容给用户
                        	aActiviy.loadingImage.setVisibility(View.GONE);
                        	aActiviy.listView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
