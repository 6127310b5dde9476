/*
 * Scans running processes and lists them with their memory sizes. The user can uncheck, ignore or
 * clean them, and a result page follows. Lifecycle callbacks drive the flow: onStart either goes
 * straight to the result page when a recent boost already covered everything, or posts message 6,
 * which starts the scan. Scan results reach the adapter through MessageHandler, and messages 3, 7
 * and 13 refresh the button, show the list and show the result page. The bottom button acts
 * according to buttonState. The click handler, the handler cases and onRestart share the state
 * fields processCount, totalSize, isCleaning, resultReady and canAutoClean.
 */
package com.alterel.function.boost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import client.core.model.Event;

import com.alterel.basecomponent.EventBasedTitleActivity;
import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.data.DataManager;
import com.alterel.boost.powerengine.depsdefaultimpl.deps.IWhiteConfig;
import com.alterel.boost.powerengine.depsdefaultimpl.whitelist.ProcessPowerHelper;
import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.process.ProcessConfig;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.function.boost.boostengine.clean.CleanEngine;
import com.alterel.function.boost.boostengine.clean.CleanRequest;
import com.alterel.function.boost.boostengine.process.CleanTask;
import com.alterel.function.boost.callbacks.BoostTaskConfigurator;
import com.alterel.function.boost.callbacks.WhiteConfig;
import com.alterel.function.boost.stat.ProcessTaskState;
import com.alterel.function.boost.stat.TaskStatReport;
import com.alterel.function.boost.ui.BoostAnimState;
import com.alterel.function.boost.ui.LockAndDimissListTouchListener;
import com.alterel.function.boost.ui.ProcessDialogManager;
import com.alterel.function.boost.ui.ProcessHeaderListView;
import com.alterel.function.boost.ui.RotateAnimationListener;
import com.alterel.function.boost.util.BoostTimeHelper;
import com.alterel.function.boost.util.IPhoneMemoryInfo;
import com.alterel.function.boost.util.MemoryInfoUtil;
import com.alterel.function.grants.ui.PermissionGuideView;
import com.alterel.function.main.MainActivity;
import com.alterel.function.main.report.InterfaceStatusReport;
import com.alterel.function.main.report.JunkBoostActionReport;
import com.alterel.function.power.acc.ui.widget.FloatGuideList;
import com.alterel.function.reporting.PushTapStat;
import com.alterel.function.resultpage.ResultPageManager;
import com.alterel.notification.NotificationCenter;
import com.alterel.pegasi.AdFacade;
import com.alterel.pegasi.PlacementIds;
import com.alterel.prefs.BoostRecordStore;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.ui.a.Flip3DAnimation;
import com.alterel.ui.helper.LegacyUiHelper;
import com.alterel.ui.widget.CommonNumView;
import com.alterel.ui.widget.CommonTitleLayout;
import com.alterel.util.ActivityUtil;
import com.alterel.util.AppUtils;
import com.alterel.util.DebugLog;
import com.alterel.util.HtmlUtil;
import com.alterel.util.LocaleUtil;
import com.alterel.util.OpLog;
import com.alterel.util.ScreenUtils;
import com.alterel.util.SizeFormatter;
import com.alterel.util.ToastUtil;
import com.cmcm.lite.R;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;
import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProcessManagerActivity extends EventBasedTitleActivity implements View.OnClickListener
{    
	/**
	 * Static, so it outlives one instance. It is set true when a boost starts or the last row
	 * leaves the list, and cleared when a boost leaves unchecked processes. isBoosted reads it on
	 * a later onStart to decide whether the scan can be skipped.
	 */
	static boolean hasAllCleaned = true;
	/**
	 * Also static. It is true only when the list was emptied by moving the last process to the
	 * ignore list rather than cleaning it, which lets isBoosted skip the scan even while a new
	 * clean is allowed. A click on the bottom bar resets it.
	 */
	private static boolean lastProcessIgnored = false;

	/**
	 * Launch source, read from the from_where extra. Source 1 sets RESULT_OK and can limit kills.
	 * Sources 2 and 16 report a push tap, enable auto-kill and return to the main screen on exit.
	 */
	private int fromWhere = 1;

	private TextView ramUsedText;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private LinearLayout scanAnimLayout;
	private Button cleanButton;
	private View listContainer;
	ViewGroup taskScanParent;
	private View bottomButtonLayout;
	private View topView;
	/**
	 * Backing list handed to the adapter in initList; showScanResult takes processCount from its
	 * size.
	 */
	private ArrayList<ProcessModel> processList;
	ProcessListAdapter processAdapter;

	ProcessHeaderListView processListView;

	CommonTitleLayout titleLayout;
	private PopupWindow menuPopup;

	/**
	 * True once a number flip has been started or allowed by message 8, so updateBoostButton then
	 * updates the running listener instead of scheduling another flip.
	 */
	boolean hasPendingAnim = false;

	/**
	 * Sum of the checked processes' memory sizes. updateBoostButton rebuilds it, and it shrinks
	 * when a checked process is ignored. It is the figure shown and saved by the result page.
	 */
	long totalSize = 0;

	/**
	 * Set when the clean button starts a boost. It blocks a second click and the number flip, and
	 * decides the clean flag of the task report in onDestroy.
	 */
	boolean isCleaning = false;
	/**
	 * Allows one number flip per scan. startScan sets it; message 8, onStop and onRestart clear
	 * it.
	 */
	boolean needNumAnim = true;

	private boolean hasMemoryInfo = false;
	private boolean needRescan = true;
    private PermissionGuideView permissionGuideView;
	
	private boolean enterAnimShown = false;

	private boolean firstLoad = true;
	// i.e. should show bottom button
	private boolean listVisible = true;
	/**
	 * Checked by the clean button, which returns without acting while it is true.
	 */
	boolean isScanning = false;
	boolean canAutoClean = true;
	boolean resultReady = true;
	/**
	 * Number of processes still in the list. It is set from processList after a scan and lowered
	 * on each ignore or detected uninstall; zero means the list is empty.
	 */
	int processCount = 0;
	/**
	 * Row the user opened, or -1 for none. onRestart uses it to detect that the app behind the row
	 * was uninstalled meanwhile, then resets it.
	 */
	int clickedPosition = -1;
	View selectedView;

	private RotateAnimationListener numAnimListener;
	private Flip3DAnimation numAnimation;
	LockAndDimissListTouchListener listTouchListener;

	/**
	 * Reported as the scan size in onDestroy, divided by 1024; startScan resets it to zero.
	 */
	long cleanedSize;
	/**
	 * Takes the current time when a scan starts and is reported as the scan time in onDestroy. The
	 * direct-result path in onStart sets it to 0.
	 */
	long scanStartTime;
	/**
	 * Start timestamp of a boost; showResultView turns it into the elapsed milliseconds.
	 */
	private long boostStartTime;
	/**
	 * Page step sent with each action report: 2 on entry, 3 once the clean button starts, 4 on the
	 * result page.
	 */
	byte reportStep;
	private long pageDuration;

	CommonNumView topNumView;
	BoostAnimState numViewController;

	// 释放的内存之和
	private long ignoredSize;
	/**
	 * 1 when onStart skipped the scan because of a recent boost, 2 when a scan ran; sent as the
	 * finish flag in onDestroy.
	 */
	byte scanType;
	/**
	 * Stays 2 until showResultView sets 1; sent as the clean flag in onDestroy.
	 */
	private byte boostType;

	/**
	 * CANCEL while scanning, CLEAN when the scan found processes, RESCAN when it found none.
	 * RESCAN and CLEANED share the done label, and a click on either finishes the screen.
	 */
	private enum BTN_STATE
	{

		CANCEL, CLEAN, RESCAN, CLEANED,
	}

	/**
	 * True only on the first entry to the boost screen. onCreate clears the pref, so later entries
	 * read false.
	 */
	private boolean needBoostCheck = true;

	private Context context;

	/**
	 * Memory figures for the header and the RAM text. loadBoostEngine replaces it on each onStart
	 * and before a rescan; startScan and showScanResult read it, so it has to be loaded before
	 * they run.
	 */
	MemoryInfoProvider boostModel;

	private BTN_STATE buttonState = BTN_STATE.CANCEL;

	/**
	 * Share of total memory held by the checked processes, as a whole percentage computed in
	 * updateBoostButton.
	 */
	private int cleanPercent = 0;

	/**
	 * Delay in milliseconds before onRestart posts the uninstall check for the clicked row.
	 */
	private static final int CHECK_SIZE_CHANGE_TIME = 500;

	/**
	 * Deferred UI steps are numbered messages on this handler, which holds the activity weakly.
	 */
	MessageHandler handler = new MessageHandler(this);
	
	ProcessDialogManager menuHelper = null;

	private ResultPageManager resultPageManager = new ResultPageManager(3);
	
	ProcessTaskState statsRecorder = null;

	private IWhiteConfig whiteConfig = new WhiteConfig(false);

	/**
	 * Set once the result page is up. onRestart and onStart then skip scanning, and onDestroy
	 * resumes the result page.
	 */
	private boolean showingResult = false;
	/**
	 * Lets finishSelf finish only once; set in finishSelf and onDestroy.
	 */
	private boolean finishing = false;

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

	/**
	 * Builds the intent and returns the success flag of ActivityUtil.startActivitySafely.
	 */
	public static boolean start(Context context, int fromWhere) {
        return ActivityUtil.startActivitySafely(context, createIntent(
                context, fromWhere));
    }

	/**
	 * A non-Activity context has no task of its own, so the new-task flag is added; the launch
	 * source travels in from_where.
	 */
	public static Intent createIntent(Context context, int fromWhere) {
		Intent intent = new Intent(context, ProcessManagerActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("from_where", fromWhere);
		return intent;
	}
	
	/**
	 * Order matters. The intent is read first so fromWhere is set before reportPageActive sends
	 * it, and the views are built before the timers start and before the permission guide is
	 * refreshed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.style.TitleBarStyle);

		handleIntent();

		setContentView(R.layout.boost_tag_activity_process_manager);
		logDebug("onCreate");
		if (Build.VERSION.SDK_INT <= 16)
		{
			LegacyUiHelper.apply(this);
		}

		context = this;
		finishing = false;
		statsRecorder = new ProcessTaskState();
		{
			// The total is divided by 1024 for the Kb field of the task statistics.
			long totalSize = MemoryInfoUtil.getTotalMemory();
			statsRecorder.totalMemoryKb = totalSize / 1024;
		}

		needBoostCheck = CmConfigPrefs.getInstance(this).isFirstEnterBoostMain();
		if(needBoostCheck)
		{
			CmConfigPrefs.getInstance(this).setFirstEnterBoostMain(false);
		}
		
		reportPageActive();

		initViews();

		// One timestamp seeds all three timers; onDestroy turns pageDuration into the time spent
		// on screen.
		scanStartTime = boostStartTime = pageDuration = System.currentTimeMillis();
		scanType = 2;
		boostType = 2;
		reportStep = 2;
		
		new JunkBoostActionReport().setPtype((byte) 2).setTargetType(reportStep).setClickType((byte) 9)
		.report();

		if (resultPageManager != null) {
			AdFacade.logDebug("try preload ad in "
					+ this.getClass().getSimpleName());
			resultPageManager.release();
		}
		CmConfigPrefs.getInstance(this).recordFeatureUsedTime("BOOST");
		permissionGuideView.refresh();
	}

	/**
	 * Sends the active-page report with s set to 3 and the launch source as pagefrom.
	 */
	private void reportPageActive() {
        manualReport(true);

		Bundle bundle = new Bundle();
		bundle.putByte("s", (byte) 3);
		bundle.putByte("pagefrom", (byte) fromWhere);
		reportActive(bundle);
	}
	
	private void handleIntent() {
		// finish when the intent extras cannot be read
		try {
			getIntent().getStringExtra("SecurityCheck");
		} catch (Exception e) {
			finishSelf();
			return;
		}
		// The default 0 applies when the extra is missing, replacing the field's initial 1.
		fromWhere = getIntent().getIntExtra("from_where", 0);
		if (fromWhere == 1) {
			setResult(RESULT_OK);
		}

		NotificationCenter.getInstance().cancelNotification(256);
		// Sources 2 and 16 are counted as taps on a notification.
		if (fromWhere == 2 || fromWhere == 16) {
			PushTapStat.forClickType((byte) 1).report();
		}
	}

	/**
	 * init views.
	 */
	private void initViews()
	{
		// Finds the views and sets their starting state before initList attaches the adapter: the
		// button bar invisible, the empty and scanning layouts gone, and the counter at 0.
		titleLayout = (CommonTitleLayout) findViewById(R.id.process_manager_title);
		needRescan = true;

		processList = new ArrayList<ProcessModel>();
		menuHelper = new ProcessDialogManager(this);
		menuHelper.setActionListener(new DialogActionListener(this));

		taskScanParent = (ViewGroup) findViewById(R.id.task_scan_parent);
		
		topView = findViewById(R.id.process_top_view);
		initTitle();

		listContainer = findViewById(R.id.process_list_container);

		ramUsedText = (TextView) findViewById(R.id.ram_used_tv);

		cleanButton = (Button) findViewById(R.id.data_clean_click_button);
		// Chinese locales get a slightly smaller button label, 17 instead of 18.
		if(LocaleUtil.isChineseLocale()){
			cleanButton.setTextSize(17);
		}
		else{
			cleanButton.setTextSize(18);
		}
		bottomButtonLayout = findViewById(R.id.data_bottom_btn_layout);

		// The whole bar, not only the button, receives clicks; onClick matches its id.
		bottomButtonLayout.setOnClickListener(this);
		bottomButtonLayout.setVisibility(View.INVISIBLE);

		emptyLayout = (LinearLayout) findViewById(R.id.running_list_empty_layout);
		emptyText = (TextView) findViewById(R.id.emptyTv);
		emptyLayout.setVisibility(View.GONE);

		scanAnimLayout = (LinearLayout) findViewById(R.id.boost_tag_scanning_anim_layout);
		scanAnimLayout.setVisibility(View.GONE);

		topNumView = (CommonNumView) findViewById(R.id.top_text);
		topNumView.setColor(Color.WHITE, Color.WHITE, Color.WHITE);
		topNumView.setSize(50, 16, 14);

		numViewController = new BoostAnimState(topNumView);
		numViewController.setMemoryValue(0);

		processListView = (ProcessHeaderListView) findViewById(R.id.lv_processes);

		permissionGuideView = (PermissionGuideView) findViewById(R.id.usage_access_permission_guide);
		permissionGuideView.init(this, 2, null);

		initList();
	}
	
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
    	int[] location = new int[2];
    	listContainer.getLocationOnScreen(location);
    	final ImageView imageView = (ImageView)findViewById(R.id.process_head_bg_container);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = location[1];
		imageView.setLayoutParams(params);
	}
    
	/**
 	* init title and set listener for buttons on title.
 	*/
	private void initTitle()
	{
		titleLayout.setRightPartVisible(true);
		titleLayout.setMenuIconResource(R.drawable.boost_menu_btn_selector);
		titleLayout.useWhiteTitleStyle();

		titleLayout.setTitle(getString(R.string.boost_tag_pm_task_title));
		
		titleLayout.setOnTitleClickListener(new TitleClickListener(this));
	}

	/**
	 * init list view and set listeners on list view.
	 */
	private void initList()
	{
		// Swipes go through LockAndDimissListTouchListener, which reports to ProcessListListener.
		// Position 1 is excluded from it only when the adapter already holds more than one row at
		// this point.
		processAdapter = new ProcessListAdapter(this, processList);
		processListView.setAdapter(processAdapter);

		listTouchListener = new LockAndDimissListTouchListener(processListView.getListView(),
				new ProcessListListener(this));
		processListView.getListView().setOnTouchListener(listTouchListener);
		processListView.getListView().setOnItemClickListener(itemClickListener);
		processListView.getListView().setOnItemLongClickListener(itemLongClickListener);

		if (processAdapter != null && processAdapter.getCount() > 1)
		{
			int[] unDisabledViewId = new int[1];
			unDisabledViewId[0] = 1;
			listTouchListener.setExcludedPositions(unDisabledViewId);
		}
	}

	/**
	 * Flips the counter view about its centre from 'from' to 'to' degrees over 300 ms, keeping the
	 * last frame. RotateAnimationListener receives animState and startSize. The call does nothing
	 * while a clean runs. The animation and listener are kept in fields so onStop and
	 * updateBoostButton can reach them.
	 */
	final void startNumAnimation(BoostAnimState animState, CommonNumView textView, float from,
			float to, long startSize)
	{
		if (textView == null)
		{
			return;
		}

		if (isCleaning)
		{
			return;
		}

		float centerX = textView.getWidth() / 2.0f;
		float centerY = textView.getHeight() / 2.0f;

		numAnimListener = new RotateAnimationListener(animState, textView, from, to, startSize);

		numAnimation = new Flip3DAnimation(from,
				to, centerX, centerY, 360.0f, true);
		numAnimation.setDuration(300);
		numAnimation.setFillAfter(true);
		numAnimation.setInterpolator(new AccelerateInterpolator());
		numAnimation.setAnimationListener(numAnimListener);
		textView.startAnimation(numAnimation);
		
	}

	/**
	 * With addHeader, the whole root view is hidden and the page goes into the result container.
	 * Otherwise the top view is hidden and passed as the container. The total shown is also saved
	 * as the latest boosted size.
	 */
	private void showResultPage(boolean addHeader)
	{
		showingResult = true;
		reportStep = 4;
		
		new JunkBoostActionReport().setPtype((byte) 2).setTargetType(reportStep).setClickType((byte) 9)
		.report();

		ViewGroup viewGroup = null;
		if (addHeader)
		{
			findViewById(R.id.root_view).setVisibility(View.GONE);
			viewGroup = (FrameLayout) findViewById(R.id.process_result_container);
		} else
		{
			viewGroup = (FrameLayout) findViewById(R.id.process_top_view);
			viewGroup.setVisibility(View.GONE);
		}
		resultPageManager.setListener(new TitleVisibilityListener(this));
		resultPageManager.show(viewGroup, totalSize);

		BoostRecordStore.getInstance(context).saveBoostedSize(totalSize);
	}
	
	private void showResultView(boolean addHeader)
	{
		// Turns the start timestamp into elapsed milliseconds: started at 10000 and shown at 12500
		// gives 2500. boostType 1 then marks the boost as done for the onDestroy report.
		boostStartTime = System.currentTimeMillis() - boostStartTime;
		boostType = 1;

		showResultPage(addHeader);

		hideScanViews(addHeader);
		numViewController.setState(6);

		findViewById(R.id.process_head_bg_container).setVisibility(View.GONE);

		titleLayout.setRightPartVisible(false);
		titleLayout.useWhiteTitleStyle();
		titleLayout.setTitle(getString(R.string.boost_tag_pm_task_title));
		CmLiteAnalyticHelper.a().a(this, "ProcessManager", "showPublicResultView", "");
	}

	/**
	 * hide scanning views.
	 * 
	 * @param addHeader
	 *            : show result with header
	 */
	private void hideScanViews(boolean addHeader)
	{
		bottomButtonLayout.setVisibility(View.GONE);

		ramUsedText.setVisibility(View.INVISIBLE);
		emptyLayout.setVisibility(View.GONE);

		if (addHeader)
		{
			topView.setVisibility(View.GONE);
			listContainer.setVisibility(View.GONE);
			numViewController.reset();
		}
		numViewController.setScanning(false);

		boostModel.reset();
		clickedPosition = -1;

		selectedView = null;
		
	}

	/**
	 * Removing a pending message 3 before sending it again means several toggles in a row lead to
	 * a single button refresh.
	 */
	public void setItemChecked(int position, boolean isChecked)
	{
		if (processAdapter == null)
		{
			return;
		}

		processAdapter.toggleSelected(position, isChecked);
		handler.removeMessages(3);
		handler.sendEmptyMessage(3);
	}

	public void onProcessItemClick(View itemView, int position)
	{
		onProcessItemClick(itemView, position, null);
	}
	
	/**
	 * An unchecked row opens the locked-item dialog. A checked row, or a call without a model, is
	 * dismissed through the touch listener.
	 */
	public void onProcessItemClick(View itemView, int position, ProcessModel processModel)
	{
		if (processModel != null && !processModel.isChecked() && menuHelper != null) {
			menuHelper.showLockedItemDialog(processModel, itemView, position, listTouchListener);
		} else if (listTouchListener != null) {
			listTouchListener.dismiss(itemView, position);
		}
	}

	/*************************************** update selection view and button *********************************************/

	private void updateSelection(ProcessModel pm, boolean ignore)
	{
		if (processAdapter == null || pm == null)
		{
			return;
		}

		if (ignore)
		{
			CleanRequest cleanRequest = new CleanRequest();
			cleanRequest.key = PowerEngineConsts.key;

			CleanTask cleanTask = new CleanTask();
			if (processCount == 0)
				cleanTask.clearAll = true;

			cleanTask.models = new ArrayList<ProcessModel>();
			cleanTask.models.add(pm);

			cleanRequest.tasks.put(PowerEngineConsts.key, cleanTask);
			new CleanEngine(MoSecurityApplication.getInstance(), cleanRequest).run(new CleanNoopListener(this));

			// The size is counted as released before recalculating, so getUsedPercent already
			// reflects it.
			boostModel.addReleased(pm.getMemorySize());
			boostModel.recalculate();
			statsRecorder.memoryPercent = (boostModel.getUsedPercent());

			if (numViewController.isCounting())
			{
				numViewController.setTotal(totalSize);
			} else if (numViewController.isFinished())
			{
				numViewController.setMemoryValue(boostModel.getUsedPercent());
			}

			ramUsedText.setText(SizeFormatter.formatWithPrecision(boostModel.usedMemory, 2) + " / "
					+ SizeFormatter.formatWithPrecision(boostModel.totalMemory, 2));
		}
		
		if (processCount == 0)
		{
			hasAllCleaned = true;

			if (!ignore)
				lastProcessIgnored = true;
			else
				lastProcessIgnored = false;
			
			handler.removeMessages(13);
			handler.sendEmptyMessage(13);
		} else
		{
			handler.removeMessages(3);
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * @param adapter
	 * 			:the checked processes of this adapter are cleaned
	 */
    private void runBoost(ProcessListAdapter adapter)
    {
    	ignoredSize = 0;
    	
    	boostModel.reset();

		CleanRequest cleanRequest = new CleanRequest();
		cleanRequest.key = PowerEngineConsts.key;
		
		CleanTask cleanTask = new CleanTask();
		cleanTask.clearAll = true;
		cleanTask.key = PowerEngineConsts.key;
		if (adapter == null || adapter.getProcesses() == null)
			;
		else
		{
			List<ProcessModel> processModels = new ArrayList<ProcessModel>();
			hasAllCleaned = true;

			for (ProcessModel pm : adapter.getProcesses())
			{
				if (pm == null)
				{
					continue;
				}
				if (pm.isChecked() && !pm.isKept())
				{
					processModels.add(pm);
					ignoredSize += pm.getMemorySize();
				} 
				else if (!pm.isChecked())
					hasAllCleaned = false;
			}
			
			cleanTask.models = processModels;
		}

		cleanRequest.tasks.put(cleanRequest.key, cleanTask);
		new CleanEngine(this, cleanRequest).run(new CleanFinishListener(this));
	}
    
	/**
	 * processCount is lowered first so that updateSelection sees 0 when the last row goes and
	 * schedules the result page. The process joins the ignore list and gets score 3. Its size
	 * leaves totalSize only if it was checked.
	 */
	public void onProcessRemoved(ProcessModel pm, int position)
	{
		processCount -= 1;
		
		addToIgnoreList(pm);

		updateSelection(pm, false);

		pm.setScore(3, 2);
		statsRecorder.addProcess(pm);

		if (topNumView != null)
		{
			if (pm != null && pm.isChecked())
			{
				totalSize -= pm.getMemorySize();
				if (numViewController.isCounting())
				{
					numViewController.setTotal(totalSize);
				} else if (numViewController.isFinished())
				{
					numViewController.setMemoryValue(boostModel.getUsedPercent());
				}
			}
		}

		if (processAdapter != null)
		{
			processAdapter.removeItem(position);
		}

		showIgnoreToast(pm.getLabel());

		handler.removeMessages(3);
		handler.sendEmptyMessage(3);
	}

	/**
	 * Adds the process to the white list and writes an op-log entry with its package and label;
	 * null is skipped.
	 */
	private void addToIgnoreList(ProcessModel model) {
		if (model != null) {
			ProcessPowerHelper.addToWhiteList(model, whiteConfig);
			OpLog.record("ProcessAddIngoreList", "pn=" + model.getPackageName() + "&an=" + model.getLabel());
		}
	}
	
	/**
	 * The tip string takes the app name as its format argument.
	 */
	private void showIgnoreToast(String appName)
	{
		String message = getString(R.string.boost_tag_pm_ignore_tip);
		message = String.format(message, appName);
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	public void scrollToPosition(int position)
	{
		if (processListView != null)
		{
			processListView.scrollToPosition(position);
		}
	}

	/**
	 * Set up scanning layout.
	 */
	private void showScanning()
	{
		numViewController.setScanning(true);
		listContainer.setVisibility(View.VISIBLE);
		topView.setVisibility(View.VISIBLE);
		bottomButtonLayout.setVisibility(View.GONE);

		ramUsedText.setVisibility(View.INVISIBLE);
		emptyLayout.setVisibility(View.GONE);
		scanAnimLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * update view when scan finished.
	 */
	private void updateAfterScan()
	{
		scanAnimLayout.setVisibility(View.GONE);

		if (processCount > 0)
		{
			emptyLayout.setVisibility(View.GONE);
			ramUsedText.setVisibility(View.VISIBLE);
			processListView.getListView().invalidateViews();
			bottomButtonLayout.setVisibility(View.GONE);
			setButtonState(BTN_STATE.CLEAN);
		} else
		{
			if (processAdapter != null && !processAdapter.isSectionTypesEmpty())
			{
				emptyLayout.setVisibility(View.GONE);
				processListView.setVisibility(View.VISIBLE);
				processListView.getListView().invalidateViews();
				listVisible = true;
			} else
			{
				processListView.setVisibility(View.GONE);
				listContainer.setVisibility(View.VISIBLE);
				topView.setVisibility(View.VISIBLE);
				handler.removeMessages(13);
				handler.sendEmptyMessage(13);
				listVisible = false;
			}

			setButtonState(BTN_STATE.RESCAN);
		}

		if (listVisible)
		{
			bottomButtonLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only the label depends on the state; onClick reads buttonState to choose the action.
	 */
	private void setButtonState(BTN_STATE state)
	{
		buttonState = state;

		if (BTN_STATE.CANCEL == state)
		{
			cleanButton.setText(HtmlUtil.fromHtml(HtmlUtil.format(getString(R.string.boost_tag_process_mgr_stop_btn))));
		} else if (BTN_STATE.CLEAN == state)
		{
			cleanButton.setText(HtmlUtil.fromHtml(HtmlUtil.format(getString(R.string.boost_tag_process_mgr_boost_btn))));
		} else if (BTN_STATE.RESCAN == state || BTN_STATE.CLEANED == state)
		{
			cleanButton.setText(HtmlUtil.fromHtml(HtmlUtil.format(getString(R.string.boost_tag_process_mgr_done_btn))));
		}
	}

	// 初始化菜单
	private void initMenuWindow()
	{
		if (menuPopup == null)
		{
			menuPopup = menuHelper.createProcessMenu();

		}
	}

	/**
	 * 菜单白名单设置处理。
	 */
	final void openIgnoreList() {
        logDebug("onClickMenu");
	    new JunkBoostActionReport().setPtype((byte) 2)
	            .setTargetType(reportStep)
	            .setClickType((byte) 7).report();

		ProcessWhiteListActivity.start(this, "Process");
    }

    /**
     * Same as openIgnoreList, but it also flags the stats and dismisses the menu popup, so the
     * popup has to exist already.
     */
    public void onClickMenu_IgnoreList(View v) {
        logDebug("onClickMenu_IgnoreList");
		statsRecorder.addFlags(1);
        
		new JunkBoostActionReport().setPtype((byte) 2)
        .setTargetType(reportStep)
        .setClickType((byte) 7).report();
        
		ProcessWhiteListActivity.start(this, "Process");
		menuPopup.dismiss();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if(keyCode == KeyEvent.KEYCODE_BACK) {
	        logDebug("on physical key back");
	        if(permissionGuideView != null && permissionGuideView.onBackPressed()) {
	            return true;
	        }	     

            new JunkBoostActionReport().setPtype((byte) 2)
                    .setTargetType(reportStep)
                    .setClickType((byte) 1).report();
            Message message = Message.obtain(handler, 11);
            handler.sendMessageAtFrontOfQueue(message);
            returnToMain();
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            View anchor = titleLayout.getRightPart();
            if (anchor != null && anchor.getVisibility() == View.VISIBLE){
                initMenuWindow();
                ScreenUtils.showPopupMenu(menuPopup, anchor);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void dealHomeKey(){
		super.dealHomeKey();
		logDebug("on physical key home");
        new JunkBoostActionReport().setPtype((byte) 2)
                .setTargetType(reportStep)
                .setClickType((byte) 8).report();
	}
	
	@Override
	public void onClick(View v)
	{
		int resID = v.getId();
		if (resID == R.id.data_bottom_btn_layout)
		{
			logDebug("on click bottom clean button");
			lastProcessIgnored = false;
			CmLiteAnalyticHelper.a().a(this, "ProcessManager", "click", "boost");
			boostStartTime = System.currentTimeMillis();
			boostType = 2;
            new JunkBoostActionReport().setPtype((byte) 2)
                    .setTargetType(reportStep)
                    .setClickType((byte) 4).report();

			boolean shouldFinish = true;
			if (buttonState == BTN_STATE.CLEAN)
			{
                // With no rows, shouldFinish stays true, so returnToMain runs after the finish.
                if (processCount == 0) {
                    logDebug("mProcessCount=0 -> finishSelf");
                    finishSelf();
                } else {
                    if (processAdapter == null || processListView == null) {
                        logDebug("mProcessAdapter == null || mProcessListView == null -> finishSelf");
                        finishSelf();
                        return;
                    }

                    if (isScanning) {
                        logDebug("is scanning! -> return");
                        return;
                    }

                    if (isCleaning) {
                        logDebug("mIsClickedCleanBtn=true -> return");
                        return;
                    }

                    // These three flags are set before the selection is checked. Even an empty
                    // selection therefore blocks further clicks and holds back message 13.
                    isCleaning = true;
                    resultReady = false;
                    shouldFinish = false;

                    List<ProcessModel> list = processAdapter.collectSelected(statsRecorder);
                    if (list == null || list.size() <= 0) {
                        logDebug("no process to clean");
                        listTouchListener.animateListIn(true);
                    } else {
                        listTouchListener.animateListIn(true);
                        // The counter is hidden, then told to count totalSize down to 0 while the
                        // clean runs.
                        numViewController.hide();
                        bottomButtonLayout.setVisibility(View.INVISIBLE);

                        runBoost(processAdapter);

                        statsRecorder.boostClicked = true;
                        
                        canAutoClean = false;

                        numViewController.animateTo(totalSize, 0);
                    }

                    reportStep = 3;
                    new JunkBoostActionReport().setPtype((byte) 2)
                            .setTargetType(reportStep)
                            .setClickType((byte) 9).report();
                }
            } else if (buttonState == BTN_STATE.CLEANED) {
                finishSelf();
            } else if (buttonState == BTN_STATE.RESCAN) {
                finishSelf();
            } else {
                shouldFinish = false;
		    }
			
			if (shouldFinish)
			{
			    returnToMain();
            }
		}
	}
    
	@Override
	protected void onRestart()
	{
		super.onRestart();

		logDebug("onRestart>>>  is showing resultView=" + showingResult);
		if (showingResult) {
			return;
		}

		if (needRescan && processAdapter != null) {
			processAdapter.clearProcesses();
			loadBoostEngine();
			startScan();
			return;
		}

		if (numViewController != null && statsRecorder != null && !numViewController.isCounting() && topNumView != null
				&& (resultPageManager == null || !resultPageManager.isShowing()))
		{
		    numViewController.setMemoryValue(boostModel.getUsedPercent());
			if (totalSize > 0)
            {
                needNumAnim = false;
                hasPendingAnim = true;
                topNumView.clearAnimation();
                startNumAnimation(numViewController, topNumView, 0,
                        90, totalSize);
            }
		}

		if (processAdapter != null)
		{
			// The flag is consumed: it is cleared before message 12 refreshes the adapter, so one
			// return triggers one refresh.
			boolean hasLeft = BoostRecordStore.getInstance(this).hasBoostedLeft();
			if (hasLeft)
			{
				BoostRecordStore.getInstance(this).setBoostedLeft(!hasLeft);
				handler.sendEmptyMessage(12);
			}
		}

		if (-1 == clickedPosition)
		{
			return;
		}

		// The chain of empty branches skips the check when the adapter is missing or the clicked
		// position is no longer inside the list.
		if (processAdapter == null){}
		else
		    if(clickedPosition < 0){}
		    else
			if (processListView.getListView().getCount() <= clickedPosition){}
			else
			{
				Object object = processListView.getListView()
						.getItemAtPosition(clickedPosition);
				if (object == null){}
				else
				if (!(object instanceof ProcessModel)){}
				else
				{
					final ProcessModel pm = (ProcessModel) object;
					if (pm == null){}
					else
					if (!AppUtils.isAppInstalled(context, pm.getPackageName())){
						if (processCount > 0)
						{
							processCount -= 1;
						}

						pm.setScore(AppUtils.isSystemApp(pm.getPackageName()) ? 5 : 4, 2);
						statsRecorder.addProcess(pm);

						// 延迟执行
						final int offset = processListView != null ? processListView
						        .getListView().getHeaderViewsCount() : 0;
						final int pos = clickedPosition;
						final View child = selectedView;
						handler.postDelayed(new ViewPositionRunnable(this, child,
						        pos, offset), CHECK_SIZE_CHANGE_TIME);
					}
				}
			}

		// Cleared in every case past the -1 check, so each opened row is checked only once.
		clickedPosition = -1;
		selectedView = null;

		if (listContainer != null
				&& listContainer.getVisibility() == View.VISIBLE
				&& numViewController != null)
		{
			numViewController.showValue(0, boostModel.getUsedPercent());
		}
	}

	@Override
	protected void onEvent(Event entity)
	{
		if (entity == null)
		{
			return;
		}

		if (entity instanceof ProcessEvents.RescanEvent)
		{
			needRescan = true;
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		logDebug("onStart");

		CmLiteAnalyticHelper.a().a(this, "ProcessManager", "showPage", "");
		if (!showingResult){
			loadBoostEngine();

			if(isBoosted()){
				logDebug("is already boosted, show result page directly");
				processListView.setVisibility(View.GONE);
				scanType = 1;

				scanStartTime = 0;
				boostStartTime = System.currentTimeMillis();
				handler.removeMessages(13);
				handler.sendEmptyMessage(13);
			} else {
				logDebug("mbNeedRescan=" + needRescan);
				if (needRescan)
				{
					processListView.setVisibility(View.INVISIBLE);
					handler.sendEmptyMessageDelayed(6, 100);
				}
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		logDebug("onResume");

		FloatGuideList.getInstance().dismissAll();
		if (resultPageManager != null)
		{
			resultPageManager.pause();
		}
	}

	/**
	 * Re-evaluates abnormal processes and redraws the list; run for message 12.
	 */
	private void refreshAdapter()
	{
		if (processAdapter != null)
		{
			processAdapter.refreshAbnormal(true);
			processAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		logDebug("onPause");
		client.core.EventManager.getInstance().addListener("ui", mEventListener);
	}


	@Override
	protected void onStop()
	{
		super.onStop();
		logDebug("onStop");
		
		needNumAnim = false;
		if (numAnimation != null)
		{
			topNumView.clearAnimation();
			numAnimation.setAnimationListener(null);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		AdFacade.resetLoadingFlag(PlacementIds.tertiaryPlacementId);
		pageDuration = System.currentTimeMillis() - pageDuration;
		new InterfaceStatusReport().setPtype((byte) 2)
		.setStartTime((int)pageDuration)//耗时
		.setCleanTime((int)scanStartTime)//扫描耗时
		.setQueryTime((int)boostStartTime)//清理操作耗时
		.setScanSize(cleanedSize/1024)//扫描大小 KB
		.setCleanSize(ignoredSize/1024)//清理大小 KB
		.setIsFinish(scanType)//是否执行过扫描
		.setIsClean(boostType)//是否执行过清理
		.report();
		
		finishing = true;
		
		if (showingResult)
		{
			if (resultPageManager != null)
				resultPageManager.resume();
		}
		showingResult = false;

		TaskStatReport.create((byte)fromWhere, isCleaning ? (byte)1 : (byte)2, (byte)statsRecorder.memoryPercent).report();
	}

	/**
	 * Runs on each onStart and before a rescan, so boostModel follows the latest cached scan.
	 */
	private void loadBoostEngine()
	{
		ProcessCollection collection = (ProcessCollection) DataManager
				.getInstance().getCollection(PowerEngineConsts.key);
		if (collection != null)
		{
			// Figures from the engine's cached scan are preferred; without them a live reading is
			// used, and hasMemoryInfo is set only when that reading has a total.
			boostModel = MemoryInfoProvider.fromBudget(collection.budget);
			hasMemoryInfo = true;
		} else
		{
			IPhoneMemoryInfo info = MemoryInfoUtil.getMemoryInfo();
			boostModel = MemoryInfoProvider.fromBudget(info.getAvailableMemory());
			hasMemoryInfo = info.getTotalMemory() > 0;
		}
	}

	// whether a boost already ran, so the result can be shown without scanning
	private boolean isBoosted(){
		logDebug("check isBoosted: hasAllCleaned=" + hasAllCleaned + " # isCleanProtect=" + BoostTimeHelper.isRecentlyCleaned(PowerEngineConsts.key)
				+ "  # ! isScanDataVaild=" + ! BoostTimeHelper.isCleanAllowed(PowerEngineConsts.key) + "# isLastProcessIgnore=" + lastProcessIgnored);
        return hasAllCleaned && BoostTimeHelper.isRecentlyCleaned(PowerEngineConsts.key) &&
        		(!BoostTimeHelper.isCleanAllowed(PowerEngineConsts.key) || lastProcessIgnored);
	}
	
	/**
	 * Resets the scan figures and counter, shows the scanning layout and sets the button to
	 * CANCEL. The scan work starts on a thread named process_scan_thread. needRescan is cleared at
	 * the end so onStart and onRestart do not start another scan.
	 */
	private void startScan()
	{
		logDebug("start scan!");
		scanStartTime = System.currentTimeMillis();
		scanType = 2;
		cleanedSize = 0;
		
		showScanning();

		numViewController.reset();
		numViewController.setListener(new CounterAnimEndListener(this));

		// The counter runs for the base duration during cooldown and three times it otherwise; a
		// base of 1000 ms gives 3000 ms.
		long duration = BoostTimeHelper.isInCooldown(PowerEngineConsts.key) ? BoostAnimState.baseDuration : 3L * BoostAnimState.baseDuration;
        numViewController.startAnimation(0, boostModel.getUsedPercent(), duration);

        hasPendingAnim = false;
        isCleaning = false;
        needNumAnim = true;
		
		if (processAdapter != null)
		{
			processAdapter.expand();
		}
		setButtonState(BTN_STATE.CANCEL);
		bottomButtonLayout.setVisibility(View.GONE);
		ramUsedText.setVisibility(View.INVISIBLE);

		new FileComparer(this, "process_scan_thread").start();

		needRescan = false;
	}

	/**
	 * Engine settings depend on the source. The main entry (1) with the async switch off kills at
	 * most one process, and notification sources (2, 16) enable auto-kill. ProcessScanListener
	 * receives the results.
	 */
	final void startScanEngine() {
		logDebug("start scan engine");

        ProcessConfig engineConfig = new ProcessConfig();
        engineConfig.saveEnabled = true;
        engineConfig.defaultLevel = PowerEngineConsts.key;
		engineConfig.debugMode = true;
		
		if(fromWhere == 1 && !CloudConfigManager.PowerCloudConfig.isAsyncSwitchMemPage()) {
			engineConfig.maxKillCount = 1;
		}
		
		if (fromWhere == 2 || fromWhere == 16) {
			engineConfig.autoKill = true;
		}

        new BoostTaskConfigurator(0, MoSecurityApplication.getInstance()).execute(engineConfig, new ProcessScanListener(this));
	}

	/**
	 * processCount is taken from the list first because updateAfterScan branches on it. With rows,
	 * memory figures come from the engine's cached budget when present, else from a fresh reading.
	 * The enter animation is attached only when safe is true and it has not been shown.
	 */
	private void showScanResult(boolean safe) {
        processCount = processList.size();
        
		updateAfterScan();

		if (processCount > 0)
		{
			ProcessCollection collection = (ProcessCollection) DataManager.getInstance().getCollection(PowerEngineConsts.key);
			if (collection != null)
			{
				boostModel.load(collection.budget);
			} else
			{
				boostModel.load();
			}

			statsRecorder.memoryPercent = (boostModel.getUsedPercent());

			ramUsedText.setText(SizeFormatter.formatSize(boostModel.usedMemory) + " / "
					+ SizeFormatter.formatWithPrecision(boostModel.totalMemory, 2));

			if (!processListView.isShown())
			{
				topNumView.setVisibility(View.VISIBLE);
				listContainer.setVisibility(View.VISIBLE);
				topView.setVisibility(View.VISIBLE);
				processListView.setVisibility(View.VISIBLE);
			}

			// animation
			if (!enterAnimShown && safe)
			{
				processListView.setEnterAnimation(createEnterAnimation());
			}
		}
	}

	/**
	 * Each row fades in and slides from half the parent width to its place over 250 ms,
	 * decelerating. The 0.3 delay starts each row 0.3 × 250 = 75 ms after the previous one.
	 */
	private LayoutAnimationController createEnterAnimation()
	{
		AnimationSet set = new AnimationSet(true);

		AlphaAnimation animAlpha = new AlphaAnimation(0, 1);
		animAlpha.setDuration(250);
		set.addAnimation(animAlpha);

		TranslateAnimation animMove = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.5f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				0, Animation.RELATIVE_TO_PARENT, 0);
		animMove.setDuration(250);
		set.addAnimation(animMove);
		set.setInterpolator(new DecelerateInterpolator());

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.3f);
		return controller;
	}

	/**
	 * Acts only in CLEAN with an adapter that has rows. It rebuilds totalSize from the checked
	 * rows, puts the size on the button and passes the total to a counter that is still counting.
	 * If the counter is done, it either schedules the flip with message 8 or updates the running
	 * flip's start figure.
	 */
	public void updateBoostButton()
	{
        if(buttonState != BTN_STATE.CLEAN || processAdapter == null){}
        else
        {
            int count = processAdapter.getCount();
            String formatString = getResources().getString(R.string.boost_tag_process_mgr_boost_btn);

            if (count == 0){}
            else{
                String format = formatString;
                totalSize = 0;
                long total = 0;
                for (int i = 0; i < count; ++i)
                {
                    ProcessModel model = processAdapter.getProcess(i);
                    if (model != null && model.isChecked())
                    {
                        total += model.getMemorySize();
                        totalSize += model.getMemorySize();
                    }
                }

                if (total > 0){
                    format = formatString + "  " + SizeFormatter.formatShort(total) + " ";
                    format = HtmlUtil.format(format);
                } else {
                    format = HtmlUtil.format(formatString);
                }

                boolean scanOver = false;
                if (numViewController != null){
                    if (numViewController.isCounting()){
                        numViewController.setTotal(totalSize);
                    } else {
                        if(!numViewController.isCounting()){
                            scanOver = true;
                        }
                    }
                }

                if (scanOver){
                    if (!hasPendingAnim && needNumAnim){
                        handler.removeMessages(8);
                        handler.sendEmptyMessage(8);
                    } else if (numAnimListener != null){
                        numAnimListener.setStartTime(totalSize);
                    }
                }

                // A missing total falls back to 1073741824, so the percentage below cannot divide
                // by zero.
                if (boostModel.totalMemory <= 0){
                    boostModel.totalMemory = 1073741824;
                }

                // Integer percent, truncated: 314572800 checked out of 1073741824 gives
                // 31457280000 / 1073741824 = 29.
                cleanPercent = (int) (total * 100 / boostModel.totalMemory);
                cleanButton.setText(HtmlUtil.fromHtml(format));
            }
        }
	}

	/**
	 * Ignores a null list or adapter. Kill levels are tallied only on the first result; each
	 * result then sorts the rows and refreshes the button.
	 */
	public void onScanResult(List<ProcessModel> list)
	{
		if (list == null) {
			return;
		}
		if (processAdapter == null) {
			return;
		}

		// watch result on first loading
		if (firstLoad) {
			countByKillLevel(fromWhere);
			firstLoad = false;
		}
		processAdapter.sortProcesses();

		handler.removeMessages(3);
		handler.sendEmptyMessage(3);
	}

	/**
	 * totalCount starts as the launch source and becomes 8 for the main entry when the engine has
	 * a cached collection. Each row's kill level adds one count and its size to a pair of
	 * statsRecorder fields: UNABLE to scanCount and startTime, WITH_ROOT to skippedCount and
	 * beforeMemory, WITHOUT_ROOT to failedCount and releasedBytes.
	 */
	private void countByKillLevel(int fromWhere)
	{
		if (processAdapter == null)
		{
			return;
		}

		statsRecorder.totalCount = fromWhere;
		ProcessCollection collection = (ProcessCollection) DataManager.getInstance().getCollection(PowerEngineConsts.key);
		if (collection != null && fromWhere == 1)
		{
			statsRecorder.totalCount = 8;
		}

		int count = processAdapter.getCount();
		if (count == 0)
		{
			return;
		}

		for (int i = 0; i < count; i++)
		{
			ProcessModel pm = processAdapter.getProcess(i);
			if (pm == null)
			{
				continue;
			}

			ProcessModel.KILL_LEVEL level = pm.getKillLevel();
			if (ProcessModel.KILL_LEVEL.UNABLE == level)
			{
				statsRecorder.scanCount += 1;
				statsRecorder.startTime += pm.getMemorySize();
			} else if (ProcessModel.KILL_LEVEL.WITH_ROOT == level)
			{
				statsRecorder.skippedCount += 1;
				statsRecorder.beforeMemory += pm.getMemorySize();
			} else if (ProcessModel.KILL_LEVEL.WITHOUT_ROOT == level)
			{
				statsRecorder.failedCount += 1;
				statsRecorder.releasedBytes += pm.getMemorySize();
			}
		}
	}

	/**
	 * Repeated calls finish only once: both the system finishing state and the finishing flag end
	 * the call early.
	 */
	final void finishSelf()
	{
		if(isFinishing()){
			return;
		}

		if(finishing){
			return;
		} else {
			finishing = true;
		}
		finish();
	}

	/**
	 * Only notification sources go back to the main screen, with argument 4; other sources just
	 * close.
	 */
	final void returnToMain()
	{
		if (fromWhere == 2 || fromWhere == 16) {
			MainActivity.start(this, 4);
		}
	}

	public static void logDebug(String message){
		OpLog.log("ProcessManagerActivity", message);
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a destroyed screen alive. It drops
	 * every message once the activity is gone or finishing.
	 */
	static class MessageHandler extends Handler
	{
		private WeakReference<ProcessManagerActivity> activityRef = null;

		public MessageHandler(ProcessManagerActivity activity)
		{
			activityRef = new WeakReference<ProcessManagerActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			if (msg == null)
			{
				return;
			}

			ProcessManagerActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing())
			{
				return;
			}

			switch (msg.what)
			{
			// Cleans one process through updateSelection with ignore true and scores it 2. The
			// list is redrawn 3 s later through message 10, replacing any earlier pending redraw.
			case 1:
			{
				int position = msg.arg1;
				if (msg.obj != null && msg.obj instanceof ProcessModel && position >= 0)
				{
					ProcessModel pm = (ProcessModel) msg.obj;
					if (activity.processAdapter != null && pm != null)
					{
						activity.updateSelection(pm, true);
						pm.setScore(2, 2);
						activity.statsRecorder.addProcess(pm);
					}
					removeMessages(10);
					sendEmptyMessageDelayed(10, 3000);
				}
				break;
			}
			// Checks the row at arg1 when it is not negative.
			case 2:
			{
				int position = msg.arg1;
				if (position >= 0)
				{
					activity.setItemChecked(position, true);
				}
				break;
			}
			case 3:
				activity.updateBoostButton();
				break;
			case 4:
				if (msg.obj != null && msg.obj instanceof ArrayList)
				{
					ArrayList list = (ArrayList) msg.obj;
					if (activity != null && !activity.isFinishing())
					{
						activity.onScanResult(list);
					}
				}
				break;
			// Replaces the adapter rows and shows the scan result 300 ms later through message 7.
			case 5:
				if (msg.obj != null && msg.obj instanceof ArrayList && activity.processAdapter != null)
				{
					ArrayList list = (ArrayList) msg.obj;
					activity.processAdapter.setProcesses(list);
					removeMessages(7);
					sendEmptyMessageDelayed(7, 300);
				}
				break;
			case 6:
				activity.needRescan = false;
				activity.startScan();
				break;
			// The button refresh follows 100 ms after the result views are set.
			case 7:
				activity.showScanResult(true);
				sendEmptyMessageDelayed(3, 100);
				break;
			// Starts the single flip when there is a total, no clean is running and the counter is
			// visible. hasPendingAnim is set even when needNumAnim already blocks the flip.
			case 8:
				if (activity.totalSize > 0 && !activity.isCleaning && !activity.numViewController.isHidden())
				{
					activity.hasPendingAnim = true;
					if (activity.needNumAnim)
					{
						activity.startNumAnimation(activity.numViewController, activity.topNumView, 0, 90, activity.totalSize);
						activity.needNumAnim = false;
					}
				}
				break;
			// Replaces the adapter rows, then clears the list that was passed in.
			case 9:
				if (msg.obj != null && msg.obj instanceof ArrayList)
				{
					List list = (ArrayList) msg.obj;
					if (activity != null && activity.processAdapter != null)
					{
						activity.processAdapter.setProcesses(list);
					}
					if (list != null)
					{
						list.clear();
					}
				}
				break;
			case 10:
				if (activity.processAdapter != null)
				{
					activity.processAdapter.notifyDataSetChanged();
				}
				break;
			case 11:
				activity.finishSelf();
				break;
			case 12:
				activity.refreshAdapter();
				break;
			case 13:
				// The result page is shown only when no clean is pending (resultReady) and the
				// count-down of a manual boost is not still running (canAutoClean).
				if (activity.resultReady && activity.canAutoClean)
				{
					activity.showResultView(true);
				}
				break;
			// Debug dump of the passed processes with their checked, abnormal-memory and
			// kill-level values.
			case 14:
				ToastUtil.show(MoSecurityApplication.getAppContext(), "delay Debug");
				for (ProcessModel pm : (List<ProcessModel>) msg.obj)
				{
					DebugLog.log("onScanFinish: pkgname=" + pm.getPackageName() + "    isChecked=" + pm.isChecked()
							+ "    isInMemoryCheckEx=" + pm.isAbnormalMem() + "    killlevel=" + pm.getKillLevel());
				}
				break;
			// Re-sorts the adapter rows.
			case 15:
				activity.processAdapter.sortProcesses();
				break;
			default:
				break;
			}
		}
	}
}
