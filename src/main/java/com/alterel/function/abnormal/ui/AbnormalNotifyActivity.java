/*
 * Shows the abnormal-app detection screen opened from a notification, with two groups: apps that
 * start too often and apps with high background CPU use. onCreate reads the intent into source and
 * scene, builds the expandable list and queues handler messages. A background load fills
 * freqStartItems and cpuItems, and refreshList then moves them into the adapter. Item actions run
 * through AbnormalDetectionUtils.HandleHelper, whose callbacks post numbered messages to
 * ActivityMessageHandler. Handled, ignored or clicked items are removed and reported on
 * BackgroundThread. Once the list is empty, showResultView switches the screen to the result page
 * a single time, and ResultPageManager fills it.
 */
package com.alterel.function.abnormal.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.bitloader.BitmapLoader;
import com.alterel.boost.autostarts.core.AutoStartHelper;
import com.alterel.boost.autostarts.core.AutoStartItem;
import com.alterel.boost.autostarts.core.FreqStartApp;
import com.alterel.function.abnormal.AbnormalDataSource;
import com.alterel.function.abnormal.FreqStartManager;
import com.alterel.function.abnormal.cpu.data.CpuOptionHistoryCache;
import com.alterel.function.abnormal.cpu.data.CpuOptionItem;
import com.alterel.function.abnormal.freqstart.AutoStartUtils;
import com.alterel.function.abnormal.lagaction.LagActionStat;
import com.alterel.function.abnormal.notify.AbnormalNotificationManager;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.alterel.function.abnormal.ui.widget.CmPopupWindow;
import com.alterel.function.main.MainActivity;
import com.alterel.function.power.acc.ui.widget.FloatGuideList;
import com.alterel.function.reporting.PushTapStat;
import com.alterel.function.resultpage.ResultPageManager;
import com.alterel.function.watcher.AbnormalCpuApp;
import com.alterel.pegasi.AdFacade;
import com.alterel.pegasi.PlacementIds;
import com.alterel.prefs.BoostRecordStore;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.IAutostartService;
import com.alterel.synipc.ServiceRegistry;
import com.alterel.ui.dialog.DialogBuilder;
import com.alterel.ui.widget.FontFitTextView;
import com.alterel.util.AppUtils;
import com.alterel.util.DensityUtils;
import com.alterel.util.DeviceInfo;
import com.alterel.util.HtmlUtil;
import com.alterel.commons.BackgroundThread;
import com.cmcm.lite.R;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

/**
* 通知栏入口访问
* 后台启动
* CPU后台优化
*/
public class AbnormalNotifyActivity extends GATrackedBaseActivity implements View.OnClickListener,
        AbnormalDetectionUtils.HandleHelper.ActionCallback, AbnormalDetectionAdapter.ItemActionListener {
    /** 页面来源 */
    private int source;
    /** 后台占用CPU时间段 */
    private short scene;

    /**
     * Tracks whether the loading overlay is visible, so hideLoading can return at once when
     * nothing is shown.
     */
    private boolean loadingShown;
    /** 处理消息的主线程Handler */
    ActivityMessageHandler handler = new ActivityMessageHandler(this);

    /**
     * Set in onCreate before handleFirstRun reads it, so it must not be used before onCreate.
     */
    private CmConfigPrefs settings;

    /** 根布局，为了变换背景 */
    private View rootLayout;
    /** 主要的布局，用于result切换 */
    private View mainLayout;

    private View headLayout;
    private FontFitTextView titleTv;
    private ImageView logoIv;
    private TextView descTv;
    private PinnedHeaderExpandableListView listView;
    View titleLayout;

    /**
     * Holds both groups (CPU and FREQSTART). Most calls first pick a group with selectGroup and
     * then add or remove items in that group.
     */
    protected AbnormalDetectionAdapter adapter;

    protected TextView headerView;

    private View loadingLayout;
    Button cleanButton;
    View btmBtnLayout;

    /** 处理过程中的Item */
    private Object pendingItem;
    /** 菜单显示的Item */
    Object popupItem;

    /**
     * Built lazily on the first menu click and reused after that; togglePopupMenu does nothing
     * while it is null.
     */
    CmPopupWindow popupWindow;

    /** 操作是否进行中 */
    boolean actionInProgress;
    /**
     * Set by onTypeResult when the frequent-start pass of a batch action reports back. Message 6
     * is sent only once this flag and cpuDone are both true, and onListLoaded clears both flags.
     */
    boolean freqStartDone;
    boolean cpuDone;

    /**
     * Fetched lazily from BinderServiceManager the first time loadFreqStartItems runs, then reused
     * for later scans.
     */
    IAutostartService autostartService;

    /** 数据是否正在加载 */
    private boolean dataLoading;

    /**
     * Filled by loadFreqStartItems and emptied and nulled by refreshList, so it holds data only
     * between a load and the next refresh.
     */
    private List<FreqStartItem> freqStartItems;
    /**
     * Filled by loadCpuItems and, like freqStartItems, cleared and set to null once refreshList
     * has copied it into the adapter.
     */
    private List<AbnormalItem> cpuItems;
    /** 是否已显示最终结果 */
    private boolean resultShown = false;
    boolean hasPendingLoad = false;
    /** 如果扫描结果为空，是否自动打开结果页 */
    private boolean showEmptyResult = true;

    /**
     * Looked up only in showResultPage, so showPublicResult must run after it.
     */
    private FrameLayout resultContainer;
    /**
     * Built in the constructor with argument 5. onResume checks isShowing on it to tell whether
     * the result page is on screen.
     */
    private ResultPageManager adLoader;
    
    /**
     * Taken from the preferences in parseIntent and passed to LagActionStat in onDestroy.
     */
    private boolean firstRun = true;

    /** 前台应用 */
    String foregroundPkg;
    
    /**
     * Set when the detail dialog opens for a CPU item, just before message 11 is queued with a
     * one-second delay.
     */
    protected AbnormalCpuApp clickedCpuApp;
    
    int state;
    
    /**
     * When false, loadFreqStartItems disables and drops every frequent-start app that is already
     * stopped instead of listing it.
     */
    boolean freezeAllowed;

    public AbnormalNotifyActivity() {
        // The result-page manager exists from construction on, so onCreate, onResume and onDestroy
        // can call it before any result page is shown.
        adLoader = new ResultPageManager(5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_tag_act_abnormal_detection);
        // Clears the notification that opened this screen before anything else, so it goes away
        // even when a bad intent makes the activity finish at once.
        AbnormalNotificationManager.NotifyUtils.cancelNotification();


        // An intent that is missing, or that carries a scene the validator rejects, ends the
        // activity before any views or messages are set up.
        if(!parseIntent()){
            finish();
            return;
        }

        settings = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance());
        // Needs both settings and source, so it must run after parseIntent and the settings
        // lookup.
        handleFirstRun();

        initViews();
        setDescription();

        // Both messages are only queued here; the handler handles them after onCreate returns, by
        // which time the views, adapter and settings are all set.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(3);

        if(null != adLoader){
            AdFacade.logDebug("try preload ad in "+getClass().getSimpleName());
            adLoader.release();
        }
    }

    private boolean parseIntent() {
        Intent intent = getIntent();
        if(null == intent){
            return false;
        }

        // The source defaults to 0 when the extra is missing. A notify style of 3 overrides it, so
        // source becomes 3 whatever key_source held.
        source = intent.getIntExtra("key_source", 0);

        final byte notifyStyle = intent.getByteExtra("notify_style_type", (byte)0);
        if (3 == notifyStyle) {
            source = 3;
        }

        // The scene is stored as a short, and parseIntent returns false when NotifyTypeValidator
        // rejects it.
        scene = intent.getShortExtra("key_scene", (short)0);
        intent.getShortExtra("key_level", (short)0);
        intent.getIntExtra("key_textid", -1);
        if(!AbnormalNotificationManager.NotifyTypeValidator.isValidType(scene)){
            return false;
        }


        // Only scene 3 carries a foreground package name; for other scenes foregroundPkg stays
        // null.
        if(3 == scene){
            foregroundPkg = intent.getStringExtra("key_foreground");
        }


        // A tap through the notification is recorded with click type 5 before the page itself is
        // reported.
        if(AbnormalDetectionUtils.NotifyIntents.isNotifyScene(source)){
            PushTapStat.forClickType((byte) 5).report();
        }

        // Reads and clears the first-entry flag, so firstRun is true only on the first visit ever;
        // later visits read false.
        firstRun = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).isFirstEnterAbnormalAct();
        if(firstRun){
            CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).setFirstEnterAbnormalAct(false);
        }

        reportPageShown();
        
        return true;
    }

    private void reportPageShown() {
        // Sends the page-active event by hand, with the page source stored as a byte under
        // "pagefrom".
        manualReport(true);

        Bundle params = new Bundle();
        params.putByte("pagefrom", (byte) source);

        reportActive(params);
        
        CmLiteAnalyticHelper.a().a(this, "AbnormalNotifyActivity", "showPage", "");
    }

    private void handleFirstRun() {
        // Acts only once while the flag is set and clears it straight away. A notification entry
        // resets the unclicked counter to 0; any other entry updates the notification backoff.
        if(settings.isAbnormalDetectionNotifyFreqstartFlag()){
            settings.setAbnormalDetectionNotifyFreqstartFlag(false);
            if(AbnormalDetectionUtils.NotifyIntents.isNotifyScene(source)){
                settings.setAbnormalDetectionNotifyFreqstartUnclickCount(0);
            }else{
                AbnormalNotificationManager.NotifyUtils.updateBackoff();
            }
        }
    }

    private void initViews() {
        titleLayout = findViewById(R.id.abnormal_title_layout);

        rootLayout = findViewById(R.id.rootLayout);
        mainLayout = findViewById(R.id.mainLayout);
        headLayout = findViewById(R.id.headLayout);
        titleTv = (FontFitTextView) findViewById(R.id.custom_title_txt);
        titleTv.setText(getString(R.string.boost_tag_abnormal_detection_act_title));
        titleTv.setOnClickListener(this);

        logoIv = (ImageView) findViewById(R.id.logoIv);
        logoIv.setImageDrawable(getResources().getDrawable(R.drawable.boost_tag_process_abnormal_logo));

        descTv = (TextView) findViewById(R.id.descTv);
        listView = (PinnedHeaderExpandableListView) findViewById(R.id.listView);

        // The pinned header is inflated with the list as parent but not attached (false), so the
        // list can draw it itself; the adapter gets it as its anchor view.
        View headerView = getLayoutInflater().inflate(R.layout.boost_tag_abnormal_detection_list_group_pinned_header_layout, listView, false);
        listView.setPinnedHeaderView(headerView);
        listView.setOnScrollListener(new PinnedHeaderScrollListener(this));

        adapter = new AbnormalDetectionAdapter(this);
        adapter.setListener(this);
        adapter.setAnchorView(headerView);
        listView.setAdapter(adapter);

        // The button label goes through HtmlUtil.format and then HtmlUtil.parse, so markup in the
        // string resource is shown as styled text.
        cleanButton = (Button) findViewById(R.id.data_clean_click_button);
        cleanButton.setTextColor(Color.WHITE);


        String orgText = getString(R.string.boost_tag_abnormal_detection_button_speed);
        String cresentText = HtmlUtil.format(orgText);
        cleanButton.setText(HtmlUtil.parse(cresentText));

        // Clicks on the bottom button area reach onClick under the id R.id.btmBtnLayout, which
        // starts the clean action.
        findViewById(R.id.btmBtnLayout).setOnClickListener(this);

        btmBtnLayout = findViewById(R.id.btmBtnLayout);

        loadingLayout = findViewById(R.id.loadingLayout);

        // Adds a one-pixel footer whose size HeaderHeightAdjuster changes each time the bottom
        // button layout is laid out.
        TextView footerTv = new TextView(this);
        footerTv.setHeight(1);
        footerTv.setBackgroundColor(
                getResources().getColor(R.color.gray_list_bg));
        listView.addFooterView(footerTv);
        btmBtnLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new HeaderHeightAdjuster(this, footerTv));
    }

    private void setDescription() {
        // The value picks the description text. Case 3 formats in foregroundPkg, which only scene
        // 3 sets, and any value outside 0 to 8 finishes the activity.
        int desc = 0;
        switch (desc){
            case 0:
                descTv.setText(getString(R.string.boost_tag_abnormal_detection_act_scene_desc_default));
                break;
            case 1:
                descTv.setText(getString(R.string.boost_tag_abnormal_detection_act_scene_desc_unlock));
                break;
            case 2:
                descTv.setText(getString(R.string.boost_tag_abnormal_detection_act_scene_desc_phone));
                break;
            case 3:
                descTv.setText(getString(R.string.boost_tag_abnormal_detection_act_scene_desc_foreground, foregroundPkg));
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                descTv.setText(getString(R.string.boost_tag_abnormal_detection_act_scene_desc_cpu));
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Hook called by showResultView just before the result switch; it does nothing here.
     */
    protected void onPreRelease() {
        //do nothing
    }

    protected void showLoading() {
        loadingShown = true;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        if (!loadingShown) {
            return;
        }

        loadingShown = false;
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the processing flag of a frequent-start or CPU item and redraws. Any other type
     * returns without redrawing.
     */
    protected void resetItemState(Object pendingItem) {
        if(null == pendingItem){
            return;
        }

        if(pendingItem instanceof FreqStartItem){
            FreqStartItem item = (FreqStartItem) pendingItem;
            item.processing = false;
        }else if(pendingItem instanceof AbnormalItem){
            AbnormalItem item = (AbnormalItem) pendingItem;
            item.processing = false;
        }else {
            return;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while a load is running. dataLoading stays true until refreshList clears it, so
     * only one MemoryInfoLoadTask thread runs at a time.
     */
    protected void startScan() {
        if (dataLoading) {
            return;
        }

        dataLoading = true;
        adapter.clearGroups();

        Thread loadTask = new Thread(new MemoryInfoLoadTask(this));
        loadTask.start();
    }

    /** 拉取自启速动数据 */
    final void loadFreqStartItems() {
        // Gets the autostart binder service once. Its disableApp is then used for stopped apps
        // that may not be listed.
        if (autostartService == null) {
            autostartService = (IAutostartService) BinderServiceManager.getInstance().getService(ServiceRegistry.autostartServiceName);
        }

        List<FreqStartApp> freqStartApps =
                FreqStartManager.getInstance().queryApps(AbnormalDetectionUtils.NotifyIntents
                        .isNotifyScene(source));
        // Starts the ignored-label list from empty so that labels from an earlier scan do not
        // carry over.
        FreqStartManager.getInstance().clearIgnored();

        int globalAutoStartState = 0;
        boolean unfrozen = false;
        boolean ignored = true;
        
        if (null != freqStartApps && !freqStartApps.isEmpty()) {
            if(AbnormalDetectionUtils.NotifyIntents.isNotifyScene(source)){
                for(FreqStartApp freqStartApp : freqStartApps){
                    if(null == freqStartApp){
                        continue;
                    }
                    break;
                }
            }

            // The mask -1 asks for the full action list, and each app's autostart entry is queried
            // with it.
            final List<String> autostartActionList = AutoStartUtils.actionsFromMask(-1);
            freqStartItems = new ArrayList<FreqStartItem>();

            for (FreqStartApp freqStartApp : freqStartApps) {
                if (null == freqStartApp) {
                    continue;
                }

                FreqStartItem freqStartItem = new FreqStartItem(freqStartApp);

                // When freezing is not allowed and the app is already stopped, the app is disabled
                // through the service, removed from FreqStartManager and left out of the list. A
                // RemoteException is dropped, so the removal still happens.
                if (!freezeAllowed && freqStartItem.isStopped()) {
                    try {
                        autostartService.disableApp(freqStartApp.pkgName);
                    } catch (RemoteException e) {}

                    FreqStartManager.getInstance().removeApp(freqStartApp.pkgName);
                    continue;
                }
                // Falls back to the package name when no label resolves, so every listed row has
                // some text.
                freqStartItem.label = AppUtils.getAppLabel(freqStartApp.pkgName);
                if(TextUtils.isEmpty(freqStartItem.label)){
                    freqStartItem.label = freqStartApp.pkgName;
                }

                freqStartItem.appState = AppUtils.getAppState(this, freqStartApp.pkgName);

                PackageInfo packageInfo = AppUtils.getPackageInfo(freqStartApp.pkgName, 0);
                if (null != packageInfo && null != packageInfo.applicationInfo) {
                    freqStartItem.appAttribute = AppUtils.getAppAttribute(packageInfo.applicationInfo);
                }

                // Resolves the app's autostart entry. If any app has autostart enabled,
                // globalAutoStartState becomes 1, and that later locks the adapter.
                AutoStartItem tempAutoStartItem = AutoStartHelper.resolve(
                        AutoStartHelper.query(freqStartApp.pkgName, autostartActionList, true));

                if (tempAutoStartItem != null && tempAutoStartItem.isEnabled()) {
                    globalAutoStartState = 1;
                    freqStartItem.autoStartEnabled = true;
                } else {
                    freqStartItem.autoStartEnabled = false;
                }

                if(!unfrozen && null != tempAutoStartItem && tempAutoStartItem.canDisable() && !tempAutoStartItem.isIgnored()){
                    unfrozen = true;
                }

                // Adds labels to the ignored list only while every resolved entry so far is
                // ignored. The first non-ignored entry clears the list and stops further adds.
                // Example: A ignored, B not, C ignored leaves an empty list. Apps with no resolved
                // entry are skipped here.
                if(null != tempAutoStartItem && ignored){
                    if(!tempAutoStartItem.isIgnored()){
                        ignored = false;

                        FreqStartManager.getInstance().clearIgnored();
                    }else{
                        FreqStartManager.getInstance().addIgnored(freqStartItem.label);
                    }
                }
                
                // The last fix time for each package comes from CpuOptionHistoryCache, so the list
                // can show when that app was last handled.
                freqStartItem.lastFixTime = CpuOptionHistoryCache.getInstance().getLastFixTime(
                        freqStartApp.pkgName);

                freqStartItems.add(freqStartItem);
            }
        }
        // Runs even when no apps were found, so the adapter always leaves its loading state and
        // its lock matches this scan.
        adapter.setLoading(false);
        adapter.setLocked(1 == globalAutoStartState);
    }

    /** 拉取CPU异常数据 */
    final void loadCpuItems() {
        // Each CpuOptionItem without an abnormal app is skipped, so every AbnormalItem built here
        // has a package name behind it.
        final List<CpuOptionItem> items = AbnormalDataSource.getCpuItems();
        if(null != items && !items.isEmpty()){
            if(AbnormalDetectionUtils.NotifyIntents.isNotifyScene(source)){
                for(CpuOptionItem item : items){
                    if(null == item){
                        continue;
                    }

                    final AbnormalCpuApp abnormalCpuApp = item.getAbnormalApp();
                    if(null == abnormalCpuApp){
                        continue;
                    }

                    AppUtils.getPackageInfo(abnormalCpuApp.packageName, 0);
                    break;
                }
            }

            cpuItems = new ArrayList<AbnormalItem>();

            for (CpuOptionItem item : items){
                if(null == item){
                    continue;
                }

                final AbnormalCpuApp abnormalCpuApp = item.getAbnormalApp();
                if(null == abnormalCpuApp){
                    continue;
                }

                AbnormalItem cpuItem = new AbnormalItem(item);
                // Like the frequent-start rows, the package name stands in when no app label
                // resolves.
                cpuItem.name = AppUtils.getAppLabel(abnormalCpuApp.packageName);
                if(TextUtils.isEmpty(cpuItem.name)){
                    cpuItem.name = abnormalCpuApp.packageName;
                }
                cpuItem.appState = AppUtils.getAppState(this, abnormalCpuApp.packageName);

                PackageInfo packageInfo = AppUtils.getPackageInfo(abnormalCpuApp.packageName, 0);

                if(null != packageInfo && null != packageInfo.applicationInfo){
                    cpuItem.appAttribute = AppUtils.getAppAttribute(packageInfo.applicationInfo);
                }

                cpuItems.add(cpuItem);
            }
        }
    }

    protected void refreshList() {
        // Ends the guard set by startScan, so another scan can start after this refresh.
        dataLoading = false;

        if(null != cpuItems && !cpuItems.isEmpty()){
            // The CPU group is filled before the frequent-start group. When CPU items were added,
            // message 10 is queued with a one-second delay.
            adapter.selectGroup(AbnormalBaseGroup.Type.CPU);
            adapter.addCpuItems(cpuItems);
            // The items now live in the adapter, so the list is cleared and the field is nulled; a
            // later refresh without a new load adds nothing twice.
            cpuItems.clear();

            handler.sendEmptyMessageDelayed(10, 1000);
        }

        cpuItems = null;

        if(null != freqStartItems && !freqStartItems.isEmpty()){
            adapter.selectGroup(AbnormalBaseGroup.Type.FREQSTART);
            adapter.addFreqStartItems(freqStartItems);
            freqStartItems.clear();
        }

        freqStartItems = null;

        // The group counts are updated before the view modes are set and the list is redrawn,
        // expanded and given its bottom button.
        adapter.updateChildCount();
        adapter.setSelectMode(false);
        adapter.setBatchMode(true);
        adapter.setTimeRange(scene);
        adapter.notifyDataSetChanged();
        adapter.expandAll(listView);
        btmBtnLayout.setVisibility(View.VISIBLE);

        // A scan that finds nothing goes straight to the result page with hasPendingLoad false.
        if(adapter.isEmpty()){
            showResultView(false);
        }
    }

    protected void onItemClicked(Object item) {
        if(null == item){
            return;
        }

        // Every path that removes an item first marks the boost record as changed.
        BoostRecordStore.getInstance(this).setChanged(true);

        boolean removed = false;
        if(item instanceof FreqStartItem){
            FreqStartItem freqStartItem = (FreqStartItem) item;
            adapter.selectGroup(AbnormalBaseGroup.Type.FREQSTART);
            // For a frequent-start item the action is reported with pattern 1 and count 2.
            // RemoteCallTask is posted for the package, which is then dropped from
            // FreqStartManager.
            removed = adapter.removeFreqStartItem(freqStartItem);

            FreqStartApp freqStartApp = freqStartItem.app;
            if(null != freqStartApp){
                reportItemAction(freqStartApp, 1, 2);

                String pkgName = freqStartApp.pkgName;
                if(!TextUtils.isEmpty(pkgName)){
                    BackgroundThread.getInstance().post(new RemoteCallTask(this, pkgName));

                    FreqStartManager.getInstance().removeApp(pkgName);
                }
            }
        }else if(item instanceof AbnormalItem){
            AbnormalItem cpuItem = (AbnormalItem) item;
            adapter.selectGroup(AbnormalBaseGroup.Type.CPU);
            // For a CPU item the action is reported with pattern 0 and count 1, and EmptyTask is
            // posted when a package name is present.
            removed = adapter.removeCpuItem(cpuItem);

            CpuOptionItem cpuOptionItem = cpuItem.data;
            if(null != cpuOptionItem){
                AbnormalCpuApp cpuApp = cpuOptionItem.getAbnormalApp();
                if(null != cpuApp){
                    reportItemAction(cpuApp, 0, 1);

                    if(!TextUtils.isEmpty(cpuApp.packageName)){
                        BackgroundThread.getInstance().post(new EmptyTask(this));
                    }
                }
            }
        }else {
            return;
        }

        // The list is redrawn, and the result page checked, only when the adapter really removed
        // the item; an item no longer in the list changes nothing.
        if(removed){
            adapter.notifyDataSetChanged();

            if(adapter.isEmpty()){
                showResultView(true);
            }
        }
    }

    /**
     * @Method onListLoaded
     * @Description  process Result
     */
    protected void onListLoaded() {
        // Takes the selected items out of the adapter after a batch action. HistoryRecordTask
        // stores them on the background thread only when at least one was removed.
        List<Object> handledList = adapter.removeSelectedItems();
        if(!handledList.isEmpty()){
            BackgroundThread.getInstance().post(new HistoryRecordTask(this, handledList));
        }

        adapter.setAllSelected(false);
        adapter.notifyDataSetChanged();

        BoostRecordStore.getInstance(this).setChanged(true);
        if(adapter.isEmpty() && showEmptyResult){
            showResultView(true);
        }

        // Resets all batch flags and enables the clean button again, so onTypeResult and
        // onItemClick accept new work.
        actionInProgress = false;
        freqStartDone = false;
        cpuDone = false;
        cleanButton.setEnabled(true);
    }

    /**
     * Ignoring reports pattern 3 in both groups, with count 2 for frequent-start items and 1 for
     * CPU items. Unlike the other item handlers, no package task is posted.
     */
    protected void onItemIgnored(Object item) {
        if(null == item){
            return;
        }

        BoostRecordStore.getInstance(this).setChanged(true);

        boolean removed = false;
        if(item instanceof FreqStartItem){
            FreqStartItem freqStartItem = (FreqStartItem) item;
            adapter.selectGroup(AbnormalBaseGroup.Type.FREQSTART);
            removed = adapter.removeFreqStartItem(freqStartItem);
            FreqStartApp freqStartApp = freqStartItem.app;

            reportItemAction(freqStartApp, 3, 2);
        }else if(item instanceof AbnormalItem){
            AbnormalItem cpuItem = (AbnormalItem) item;
            adapter.selectGroup(AbnormalBaseGroup.Type.CPU);
            removed = adapter.removeCpuItem(cpuItem);

            reportItemAction(cpuItem.data.getAbnormalApp(), 3, 1);
        }else {
            return;
        }

        if(removed){
            adapter.notifyDataSetChanged();

            if(adapter.isEmpty()){
                showResultView(true);
            }
        }
    }

    /**
     * Handling a frequent-start item posts IgnoreOnceTask, and handling a CPU item posts
     * IgnorePermanentTask. An emptied list opens the result page with hasPendingLoad false.
     */
    protected void onItemHandled(Object item) {
        if(null == item){
            return;
        }

        BoostRecordStore.getInstance(this).setChanged(true);

        boolean removed = false;
        if(item instanceof FreqStartItem){
            FreqStartItem freqStartItem = (FreqStartItem) item;
            adapter.selectGroup(AbnormalBaseGroup.Type.FREQSTART);
            removed = adapter.removeFreqStartItem(freqStartItem);

            FreqStartApp freqStartApp = freqStartItem.app;
            if(null != freqStartApp){
                reportItemAction(freqStartApp, 1, 2);

                String pkgName = freqStartApp.pkgName;
                if(!TextUtils.isEmpty(pkgName)){
                    BackgroundThread.getInstance().post(new IgnoreOnceTask(this, pkgName));
                }
            }
        }else if(item instanceof AbnormalItem){
            AbnormalItem cpuItem = (AbnormalItem) item;
            adapter.selectGroup(AbnormalBaseGroup.Type.CPU);
            removed = adapter.removeCpuItem(cpuItem);

            CpuOptionItem cpuOptionItem = cpuItem.data;
            if(null != cpuOptionItem){
                AbnormalCpuApp cpuApp = cpuOptionItem.getAbnormalApp();
                if(null != cpuApp){
                    reportItemAction(cpuApp, 1, 1);

                    String pkgName = cpuApp.packageName;
                    if(!TextUtils.isEmpty(pkgName)){
                        BackgroundThread.getInstance().post(new IgnorePermanentTask(this, pkgName));
                    }
                }
            }
        }else {
            return;
        }
        
        if(removed){
            adapter.notifyDataSetChanged();

            if(adapter.isEmpty()){
                showResultView(false);
            }
        }
    }

    /**
     * Hides the main list and whitens the root before showPublicResult hands the container to the
     * result-page manager.
     */
    protected void showResultPage(boolean finished) {
        if (mainLayout != null) {
            mainLayout.setVisibility(View.GONE);
        }
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        resultContainer = (FrameLayout)findViewById(R.id.public_result_container);
        showPublicResult(true);
    }
    
    private void showPublicResult(boolean finished){

        if(titleTv != null) {
            titleTv.setText(getResources().getString(R.string.boost_tag_abnormal_detection_act_title));
        }
        
        resultContainer.setVisibility(View.VISIBLE);
        // The callback is attached before show, so events from the result page are not missed; the
        // 0L passed to show is a delay of zero.
        adLoader.setListener(new ResultPageCallback(this));
        adLoader.show(resultContainer, 0L);
        
        CmLiteAnalyticHelper.a().a(this, "AbnormalNotifyActivity",  "showPublicResultView", "");
    }
    
    /**
     * 显示结果页
     */
    protected void showResultView(boolean hasPendingLoad) {
        // Ensures the result switch runs only once per activity. onDestroy resets resultShown.
        if (resultShown) {
            return;
        }

        onPreRelease();
        resultShown = true;
        rootLayout.setBackgroundColor(getResources().getColor(R.color.result_top_card_blue_bg_color));
        // The service disconnect runs on the background thread, so the UI thread does not block on
        // it.
        BackgroundThread.getInstance().post(
                new ServiceDisconnectTask(this));
        descTv.setText(getString(R.string.boost_tag_abnormal_detection_act_scene_desc_finish));
        
        // The result switch is handed to message 14 after 100 ms. It carries hasPendingLoad as a
        // Boolean in message.obj.
        Message message = handler.obtainMessage(14);
        message.obj = Boolean.valueOf(hasPendingLoad);
        handler.sendMessageDelayed(message, 100);
    }

    /**
     * 后台上报操作
     */
    private void reportItemAction(Object info, int pattern, int count){
        // Items with no app info are not reported, so callers can pass a possibly null app without
        // checking it.
        if(null == info){
            return;
        }

        BackgroundThread.getInstance().post(new CpuOptionSaveTask(this, info, pattern, count));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Selection mode is turned off before the clean action starts.
            case R.id.btmBtnLayout:
                if(null != adapter){
                    // 选中为FALSE
                    adapter.refreshSelectMode(false);
                }
                onCleanClicked();
                break;
            case R.id.custom_title_txt:
                // Sources 2, 3 and 5 open the main screen first; for any source the activity then
                // finishes.
                returnToMainPage();
                finish();
                break;
            default:
                break;
        }
    }

    private void onCleanClicked() {
        // Posts the scan refresh to the UI thread and then logs the click.
        this.runOnUiThread(new RefreshScanTask(this));

        CmLiteAnalyticHelper.a().a(this, "AbnormalNotifyActivity", "click", "boost_button");
    }

    /**
     * 列表Item点击响应
     */
    @Override
    public void onItemClick(Object item) {
        // Detail dialogs are blocked while a batch action runs, and for anything that is not a
        // frequent-start or CPU item.
        if(actionInProgress){
            return;
        }
        
        if(null == item || !((item instanceof FreqStartItem) || (item instanceof AbnormalItem))){
            return;
        }

        final DialogBuilder dialog = new DialogBuilder(this);
        final View view = getLayoutInflater().inflate(R.layout.boost_tag_abnormal_detection_item_detail_dialog, null);

        final ImageView iconIv = (ImageView) view.findViewById(R.id.iconIv);
        final TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
        final LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
        final TextView ignoreTv = (TextView) view.findViewById(R.id.ignoreTv);
        ignoreTv.setText(Html.fromHtml(AbnormalDetectionUtils.DetectionTextHelper.blue(String.format("<u>%1$s</u>", getString(R.string.boost_tag_abnormal_detection_button_ignore3day)))));

        String pkgName = null;
        String appName = null;
        boolean freqStart = item instanceof FreqStartItem;
        if(freqStart){
            FreqStartItem freqStartItem = (FreqStartItem) item;
            FreqStartApp freqStartApp = freqStartItem.app;
            if(null == freqStartApp){
                return;
            }

            pkgName = freqStartApp.pkgName;
            appName = freqStartItem.label;

            TextView freqTv = createDetailText(false);

            // The frequent-start summary gets a second line after a line break on API level 14 and
            // above.
            StringBuffer descBuffer = new StringBuffer();
            descBuffer.append(getString(R.string.boost_tag_abnormal_detection_list_child_freqstart_ex_detail_summary_desc));
            if(Build.VERSION.SDK_INT >= 14){
                descBuffer.append("<br/>");
                descBuffer.append(getString(R.string.boost_tag_abnormal_detection_list_child_freqstart_ex_detail_summary_desc_ex));
            }

            freqTv.setText(Html.fromHtml(descBuffer.toString()));
            contentLayout.addView(freqTv);
        }else if(item instanceof AbnormalItem){
            AbnormalItem cpuItem = (AbnormalItem) item;
            CpuOptionItem cpuOptionItem = cpuItem.data;
            if(null == cpuOptionItem){
                return;
            }
            AbnormalCpuApp cpuApp = cpuOptionItem.getAbnormalApp();
            if(null == cpuApp){
                return;
            }
            pkgName = cpuApp.packageName;
            appName = cpuItem.name;

            final TextView cpuTv = createDetailText(false);
            // The CPU score is wrapped in red markup before being put into the format string, so
            // only the number is coloured.
            cpuTv.setText(Html.fromHtml(getString(R.string.boost_tag_abnormal_detection_list_child_cpu_desc, AbnormalDetectionUtils.DetectionTextHelper.red(String.valueOf(cpuApp.score)))));
            contentLayout.addView(cpuTv);

            final TextView descTv = createDetailText(true);
            descTv.setText(Html.fromHtml(getString(R.string.boost_tag_abnormal_detection_list_child_cpu_summary_desc)));
            contentLayout.addView(descTv);
            
            // Stores the app whose dialog is opening, then queues message 11 after one second.
            clickedCpuApp = cpuApp;
            
            handler.sendEmptyMessageDelayed(11, 1000);
        }

        BitmapLoader.getInstance().loadIcon(iconIv, pkgName, BitmapLoader.TaskType.INSTALLED_APK);
        titleTv.setText(appName);

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The ignore link and the two buttons each get their own listener bound to the dialog. The
        // dismiss handler holds the item, so that item's cleanup runs however the dialog closes.
        ignoreTv.setOnClickListener(new DialogFirstButtonListener(this, dialog));
        Button leftBtn = (Button) view.findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(new DialogSecondButtonListener(this, dialog));
        Button rightBtn = (Button) view.findViewById(R.id.rightBtn);
        rightBtn.setOnClickListener(new DialogThirdButtonListener(this, dialog));

        dialog.setOnDismissListener(new DismissHandler(this, item));
        dialog.setContentLayout(view);
        dialog.show();
    }

    /**
     * Makes a 14sp detail line. With addLayoutParams it spans the full width with an 8dp top
     * margin, which sets it apart from the line above.
     */
    private TextView createDetailText(boolean addLayoutParams) {
        final TextView contentTv = new TextView(this);
        contentTv.setTextColor(Color.parseColor("#8a263237"));
        contentTv.setTextSize(14f);
        if(addLayoutParams) {
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dp2px(8.0F);
            contentTv.setLayoutParams(params);
        }
        return contentTv;
    }

    /**
     * 处理分组中的单个Item
     */
    public void onGroupAction(AbnormalBaseGroup.Type type, Object item) {
        if(null == type || null == item){
            return;
        }

        switch (type){
            case FREQSTART:
                // Only frequent-start actions set pendingItem, which onResume checks once the user
                // comes back from the system screen.
                pendingItem = item;
                if(item instanceof FreqStartItem){
                    FreqStartItem freqStartItem = (FreqStartItem) item;
                    freqStartItem.processing = true;

                    AbnormalDetectionUtils.HandleHelper.handleFreqStartItem(this, this, freqStartItem, false, false);
                }

                break;
            case CPU:
                if(item instanceof AbnormalItem){
                    AbnormalItem cpuItem = (AbnormalItem) item;
                    cpuItem.processing = true;

                    // CPU actions mark the item as processing, but onResume does not track them.
                    // The preferences record that a CPU abnormal action took place.
                    AbnormalDetectionUtils.HandleHelper.handleCpuItem(this, this, cpuItem, false);
                    CmConfigPrefs.getInstance(this).markCpuAbnormalOp();
                }

                break;
            default:
                return;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMenuClick(View anchor, Object item) {
        if(null == item || !((item instanceof FreqStartItem) || (item instanceof AbnormalItem))){
            return;
        }

        // Remembers the item whose menu opened, so onResume can tell when that app is uninstalled
        // while the menu is up.
        popupItem = item;
        if(null == popupWindow){
            popupWindow = createMenuPopup();
        }

        togglePopupMenu(anchor);
    }

    private CmPopupWindow createMenuPopup() {
        View menuView = getLayoutInflater().inflate(R.layout.boost_tag_abnormal_detection_list_child_ex_menu_layout, null);

        LinearLayout contentLayout = (LinearLayout) menuView.findViewById(R.id.contentLayout);
        int resid ;
        // A device check picks a rounded-corner drawable or the standard menu background for the
        // popup.
        if (DeviceInfo.isMeizuSmartBar()) {
            resid = R.drawable.shape_round_corner; 
        }else {
            resid = R.drawable.menuicon_bkg;
        }
        contentLayout.setBackgroundResource(resid);
        
        Button ignoreTv = createMenuButton(getString(R.string.boost_tag_abnormal_detection_button_ignore3day));
        contentLayout.addView(ignoreTv);
        ignoreTv.setOnClickListener(new DismissClickListener(this));

        return new CmPopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
    }

    private Button createMenuButton(String text) {
        final Button contentTv = new Button(this);
        // Buttons are 35dp high with a minimum width of 60dp and 5dp side padding. Text is one
        // line, cut with an ellipsis at the end.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(35.0F));
        params.gravity = Gravity.CENTER;
        contentTv.setLayoutParams(params);
        contentTv.setBackgroundResource(R.drawable.menu_radio_bg_btn);
        contentTv.setEllipsize(TextUtils.TruncateAt.END);
        contentTv.setGravity(Gravity.CENTER);
        contentTv.setMinWidth(DensityUtils.dp2px(60.0F));
        final int padding = DensityUtils.dp2px(5.0F);
        contentTv.setPadding(padding, 0, padding, 0);
        contentTv.setSingleLine(true);
        contentTv.setText(text);
        contentTv.setTextColor(getResources().getColor(R.color.black));
        contentTv.setTextSize(14f);
        return contentTv;
    }

    private void togglePopupMenu(View parent) {
        if(null == popupWindow){
            return;
        }

        // A second click on the menu closes it and forgets popupItem. The first click shows it
        // below the anchor with no offset.
        if(popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupItem = null;
        }else {
            popupWindow.showAsDropDown(parent, 0, 0);
        }
    }

    @Override
    public void onForceStop(Object item) {
        if(null == item){
            return;
        }

        // As in onGroupAction, only a frequent-start force stop is remembered in pendingItem for
        // the check in onResume.
        if(item instanceof FreqStartItem){
            pendingItem = item;
            AbnormalDetectionUtils.HandleHelper.handleFreqStartItem(this, this, (FreqStartItem) item, false, false);
        }else if(item instanceof AbnormalItem){
            AbnormalDetectionUtils.HandleHelper.handleCpuItem(this, this, (AbnormalItem) item, false);
        }
    }

    @Override
    public void onItemResult(Object item, AbnormalDetectionUtils.HandleHelper.Result result) {
        if(null == item || null == result){
            return;
        }

        // Message 12 is sent for each result, then message 5 only for SUCCESS. The item goes with
        // both so the main-thread handler can act on it.
        handler.sendMessage(handler.obtainMessage(12, item));
        switch (result){
            case SUCCESS:
                handler.sendMessage(handler.obtainMessage(5, item));
                break;
            default:
                break;
        }
    }

    @Override
    public void onTypeResult(AbnormalDetectionUtils.HandleHelper.Type type, AbnormalDetectionUtils.HandleHelper.Result result) {
        // Type results outside a batch action are ignored, and message 6 is sent only once both
        // types have reported.
        if(!actionInProgress){
            return;
        }

        if(null == type){
            return;
        }

        switch (type){
            case FREQSTART:
                freqStartDone = true;
                break;
            case CPU:
                cpuDone = true;
                break;
            default:
                return;
        }

        if(freqStartDone && cpuDone){
            handler.sendEmptyMessage(6);
        }
    }

    @Override
    public void onItemCancelled(Object item) {
        handler.sendEmptyMessage(13);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the result page is showing, only its cards are refreshed (pause; its resume sends the
        // page report at destroy, as on the other result screens) and the pending item and menu
        // checks are skipped.
        if(null != adLoader && adLoader.isShowing()){
            // While the result page shows, only adLoader.pause runs, so the item checks below wait
            // until it closes.
            adLoader.pause();
        }else{
            if(null != pendingItem){
                // Once back from the system screen, any open float guides are removed before the
                // pending item's state is checked.
                FloatGuideList.getInstance().dismissAll();

                boolean forceStopped = false;
                if(pendingItem instanceof FreqStartItem){
                    FreqStartItem freqStartItem = (FreqStartItem) pendingItem;
                    // If the app is now stopped, a centred success toast shows the label and
                    // message 5 is sent to remove it. Otherwise the item's processing flag is
                    // cleared.
                    if((forceStopped = freqStartItem.isStopped())){
                        Toast toast = new Toast(this);
                        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.freeze_success_toast_view, null);
                        textView.setText(getString(R.string.boost_tag_abnormal_detection_act_toast_forcestop_success, freqStartItem.label));

                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setView(textView);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                        handler.sendMessage(handler.obtainMessage(5, freqStartItem));
                    }
                }

                if(!forceStopped){
                    resetItemState(pendingItem);
                }

                // The pending item is cleared whatever the outcome, so the check runs only once
                // per action.
                pendingItem = null;
            }
            
            if(null != popupItem){
                
                String pkgName = null;
                
                if(popupItem instanceof FreqStartItem){
                    FreqStartItem freqStartItem = (FreqStartItem) popupItem;
                    pkgName = freqStartItem.app ==null ? null : freqStartItem.app.pkgName;
                }else if(popupItem instanceof AbnormalItem){
                    AbnormalItem abnormalItem = (AbnormalItem) popupItem;
                    if(null != abnormalItem.data){
                        AbnormalCpuApp app = abnormalItem.data.getAbnormalApp();
                        pkgName = app == null ? null: app.packageName;
                    }
                }
                
                // When the app behind an open menu is no longer installed, message 7 is sent with
                // that item.
                if(!TextUtils.isEmpty(pkgName) && !AppUtils.isAppInstalled(pkgName)){
                    handler.sendMessage(handler.obtainMessage(7, popupItem));
                }
            }
        }
    }

    private void returnToMainPage() {
        switch (source) {
        case 2:
        case 3:
        case 5:
            MainActivity.start(this, 5);
            break;
        default:
            return;
        }
    }

    @Override
    protected void onDestroy() {
        if(null != adapter){
            adapter.release();
        }
        
        resultShown = false;
        if(null != adLoader){
            // resume on the result-page manager runs at destroy; per the note in onResume it sends
            // the page report here.
            adLoader.resume();
        }
        AdFacade.resetLoadingFlag(PlacementIds.defaultPlacementId);
        AbnormalDetectionUtils.AbnormalTextCache.getInstance().clear();
        super.onDestroy();
        
        // Reported after super.onDestroy with firstRun and actionInProgress as they stand at exit.
        LagActionStat.create(firstRun, actionInProgress).report();
    }    
}
