/*
 * Base activity that fixes the order of setup steps in onCreate and relays lifecycle events to an
 * ActivityLifecycleListener obtained from ActivityCallbackManager. onCreate notifies the listener,
 * then calls super.onCreate, preInit, findViews, setContentView with getLayoutResId, initViews,
 * initData, onDataReady and setListeners, in that order. Each later lifecycle callback calls super
 * and then notifies the listener when one is present. A stateSaved flag is set in
 * onSaveInstanceState and onStop and cleared on start, resume, new intent and activity result.
 * onBackPressed uses that flag to catch and print exceptions from back handling once state has
 * been saved.
 */
package com.alterel.ncmanager.ui.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alterel.config.ActivityLifecycleListener;
import com.cmcm.lite.bugfix.activity.TranslucentOrFloatingFragmentActivity;

/**
 * 活动基类。继承自TranslucentOrFloatingFragmentActivity，添加了一些基本回调。
 * 增加加载生命周期观察者的接口。
 */
public abstract class AbsNCActivity extends TranslucentOrFloatingFragmentActivity {

    /**
     * Each activity gets its own copy from the manager; it is null when no observer is set or
     * copying fails, and every notification is then skipped.
     */
    private ActivityLifecycleListener observer;
    private boolean stateSaved; 
    private boolean stopped; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        stateSaved = false; 
        // Runs before super.onCreate, so the listener hears of creation before the base class
        // restores anything from savedInstanceState.
        dispatchCreate(savedInstanceState);
        
        super.onCreate(savedInstanceState);

        preInit();

        findViews();

        setContentView(getLayoutResId());

        initViews();

        initData();
        
        onDataReady();

        setListeners();
    }
    
    protected void dispatchCreate(Bundle savedInstanceState) {
        // Fetched once per creation and reused for all later callbacks of this activity instance.
        observer = ActivityCallbackManager.getInstance().getObserver();
        if(observer != null) {
            observer.onActivityCreated(this, savedInstanceState);
        }
    }

    protected void preInit() {
    }

    protected void initViews() {
    }
    protected void onDataReady() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        stateSaved = false; 
        super.onNewIntent(intent);
    }

    @Override
    protected void onResumeFragments() {
        stateSaved = false; 
        super.onResumeFragments();
    }

    @Override
    public void onStateNotSaved() {
    	stateSaved = false; 
        super.onStateNotSaved();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        stateSaved = false; 
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        stateSaved = false; 
        super.onStart();
        stopped = false; 
        if(observer != null) {
            observer.onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();        
        if(observer != null) {
            observer.onActivityResumed(this);
        }
    }

    @Override
    protected void onPostResume() {
        stateSaved = false; 
        super.onPostResume();        
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(observer != null) {
            observer.onActivityPaused(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before super so the flag is already true while the framework saves state.
        stateSaved = true; 
        super.onSaveInstanceState(outState);
        if(observer != null) {
            observer.onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onStop() {
        // Also set on stop, since state may already be saved when stop arrives; onStart clears it
        // again.
        stateSaved = true; 
        super.onStop();
        stopped = true; 
        if(observer != null) {
            observer.onActivityStopped(this);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(observer != null) {
            observer.onActivityDestroyed(this);
        }
    }
    
    protected abstract int getLayoutResId();

    protected abstract void findViews();

    protected abstract void initData();

    protected abstract void setListeners();
    
    /**
     * Subclasses can check this before fragment transactions or other work that is not allowed
     * after state is saved.
     */
    protected boolean isStateSaved(){
    	return stateSaved; 
    }
    
    @Override 
    public void onBackPressed(){
    	// After state is saved, back handling may throw, for example from fragment state checks;
    	// the exception is printed and the back press is dropped.
    	if(isStateSaved()){
    		try {
    			super.onBackPressed();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}else{
    		super.onBackPressed();
    	}
    }
}
