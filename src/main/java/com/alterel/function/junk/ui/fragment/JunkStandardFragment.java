/*
 * Drives the standard junk scan-and-clean screen: it builds the expandable list, header and footer
 * views, registers a listener with the activity's shared JunkEngine, and reacts to scan progress,
 * scan completion and clean start by updating the size display, the clean button and the result
 * page. Check toggles on groups and children change the nodes, then refresh the tips, button label
 * and adapter. A back press during a scan pauses the engine and asks for confirmation in a dialog.
 * The static lastExitTime, stamped when cleaning starts, lets onResume jump straight to the result
 * page if the screen is reopened within a time window.
 */
package com.alterel.function.junk.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.basecomponent.BaseFragment;
import com.alterel.config.AppConfig;
import com.alterel.function.junk.engine.JunkEngine;
import com.alterel.function.junk.report.JunkCallback;
import com.alterel.function.junk.ui.activity.JunkManagerActivity;
import com.alterel.function.junk.ui.widget.JunkListViewListener;
import com.alterel.function.junk.ui.widget.JunkShadowText;
import com.alterel.function.junk.ui.widget.SizeCallback;
import com.alterel.function.resultpage.ResultPageHelper;
import com.alterel.junk.bean.JunkChildItem;
import com.alterel.junk.engine.EngineCallback;
import com.alterel.ui.dialog.WindowBuilder;
import com.alterel.ui.widget.AppleTextView;
import com.alterel.ui.widget.CmDialogBuilder;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.alterel.ui.widget.ScanPathAndTipsShowLayout;
import com.alterel.util.DebugLog;
import com.alterel.util.DeviceInfo;
import com.alterel.util.HtmlUtil;
import com.alterel.util.OpLog;
import com.alterel.util.ScanTimer;
import com.alterel.util.SizeFormatter;
import com.alterel.util.StorageInfo;
import com.alterel.util.SystemCacheManager;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.core.SecurityState;
import com.ixvatra.security.process.ProcessUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class JunkStandardFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener {
	/**
	 * Adapter handed to the list view in onCreateView; the check, click and size logic below
	 * queries junkAdapter instead, which the methods shown here create lazily in onScanFinished or
	 * switchToResultPage.
	 */
	ExpandableAdapter listAdapter = null;
	
	public void setPendingRequest(int pendingRequest) {
		this.pendingRequest = pendingRequest;
	}

	
	@SuppressWarnings("unused")
	public void onGroupChanged(int groupIndex) {
	}

	/**
	 * A childIndex of -1 means the group header was tapped; otherwise the child is looked up by
	 * group and child position through junkAdapter.
	 */
	protected void onChildCheckChanged(final int groupIndex,
			final int childIndex) {
		if (null != junkAdapter) {
			if (childIndex == -1) {
				// Click in the group header
				Object itemObj = junkAdapter.getGroup(groupIndex);
				if (itemObj != null && itemObj instanceof JunkGroupNode) {
					JunkGroupNode groupNode = (JunkGroupNode) itemObj;
					groupNode.toggleCheck();
					if (groupNode.getCacheItem() != null) {
						if (groupNode.getCacheItem().getCacheType() == 0) {
							// Logged only for a system-cache group (cache type 0); the value
							// written is the negation of isAllChecked read after the toggle.
							OpLog.logDetail(
									"std_check_systemcache",
									" systemCache all "
											+ " checked="
											+ !groupNode.isAllChecked());
						}
					}
				}
			} else {
				// Click in a child item
				JunkChildItem childItem = (JunkChildItem) junkAdapter.getChild(
						groupIndex, childIndex);
				if (null == childItem) {
					return;
				}
				childItem.setCheck(!childItem.isCheck());
				if (childItem.isAppCache()) {
					// An app-cache child is marked ignored in SystemCacheManager exactly when it
					// ends up unchecked, so the ignore flag follows each toggle.
					SystemCacheManager.getInstance().setIgnored(childItem, !childItem.isCheck());
				}
				if (childItem.getCacheType() == 1) {
					OpLog.logDetail("std_check_systemcache",
							" packageName=" + childItem.getPackageName() + " checked="
									+ childItem.isCheck());
				}
			}
			// Every toggle dismisses the tips, recomputes the clean button's size label and
			// redraws the list so the new check state shows.
			tipsLayout.dismissTips();
			updateCleanButton();
			junkAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same flow as onChildCheckChanged, but works on a node passed in rather than one looked up by
	 * index, and without the app-cache ignore step.
	 */
	protected void onItemCheckChanged(final JunkGroupNode groupNode,
			final int childIndex) {
		if (null != junkAdapter && groupNode != null) {
			if (groupNode.getGroupId() == 24) {
				// Group id 24 only flips its residual flag; the child index is not consulted for
				// it.
				groupNode.setResidualChecked(!groupNode.isResidualChecked());
			} else {
				if (childIndex == -1) {
					// Click in the group header
					if (groupNode.getType() == 12) {
						// Type 12 headers re-apply their current all-checked state instead of
						// toggling.
						groupNode.setAllChecked(groupNode.isAllChecked());
					} else {
						groupNode.toggleCheck();
						if (null != groupNode.getApkItem()) {
							OpLog.logDetail("std_check_apk", " path="
									+ groupNode.getApkItem().getPath() + " filename="
									+ groupNode.getApkItem().getFileName() + " checked="
									+ groupNode.getApkItem().isCheck());
						} else if (null != groupNode.getCacheItem()) {
							if (groupNode.getCacheItem().getCacheType() == 0) {
								OpLog.logDetail(
										"std_check_systemcache",
										" systemCache all "
												+ " checked="
												+ !groupNode
														.isAllChecked());
							}
						}
					}
				} else {
					// Click in a child item
					JunkChildItem childItem = (JunkChildItem) groupNode.getChildItem(
							childIndex);
					if (null == childItem) {
						return;
					}
					childItem.setCheck(!childItem.isCheck());
					if (childItem.getCacheType() == 1) {
						OpLog.logDetail("std_check_systemcache", " packageName="
								+ childItem.getPackageName() + " checked="
								+ childItem.isCheck());
					}
				}
			}
			tipsLayout.dismissTips();
			updateCleanButton();
			junkAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns true when the back press is consumed by a dialog, false when the activity should
	 * handle it.
	 */
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (junkEngine.isCleaning() && !scanDone) {
				junkEngine.pauseScan();
				// The dialog is skipped if the activity is finishing, but the event is still
				// reported as consumed and the scan stays paused.
				if (!activity.isFinishing()) {
					int layoutdescr = R.string.junk_stop_scanning_descr;
					int cancelButton = R.string.junk_freeup_cancel;
					int confirmButton = R.string.junk_stop_confirm;
					if (AppConfig.getInstance(activity).hasCleanRecord() && !fromWidget) {
					}
					// Entry from the widget swaps in its own message and button texts.
					if (fromWidget) {
						layoutdescr = R.string.junk_fw_stop_scanning_descr;
						cancelButton = R.string.junk_fw_cancelBtn;
						confirmButton = R.string.junk_fw_stopBtn;
					}
					new CmDialogBuilder(activity)
							.setMessage(layoutdescr)
							.setOnDismissListener(new DialogDismissListener(this))
							.setNegativeButton(activity.getString(cancelButton),
									new DialogCancelListener(this))
							.setPositiveButton(activity.getString(confirmButton),
									new DialogPositiveListener(this)).show();
				}
				return true;
			} else {
				if (!junkEngine.isScanFinished()) {
					// Time already spent scanning is measured against startTime on the uptime
					// clock, which does not count deep sleep.
					elapsedTime = SystemClock.uptimeMillis() - startTime;
					junkEngine.pauseScan();
					new CmDialogBuilder(activity)
							.setMessage(R.string.junk_full_stop_scanning_descr)
							.setOnDismissListener(new DialogStopScanListener(this))
							.setNegativeButton(activity.getString(R.string.junk_freeup_cancel),
									new DialogCancelScanListener(this))
							.setPositiveButton(activity.getString(R.string.junk_stop_confirm),
									new DialogConfirmListener(this)).show();
					return true;
				}
				// Scan already finished: mark the fragment cancelled so onScanFinished skips its
				// display work, then stop the engine and let back proceed.
				cancelled = true;
				CmLiteAnalyticHelper
						.a()
						.a(getActivityRef(), "JunkManager", "pressBack",
								"cancelAfterFinishJunkScan");
				junkEngine.stopScan();
			}
		}
		return false;
	}

	public void setCallback(JunkCallback callback) {
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// Reset so the first onResume after the view is built sees a count of 1, which gates the
		// automatic jump to the result page.
		resumeCount = 0;
		activity = (JunkManagerActivity) getActivityRef();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// View.setBackground exists only from API 16, hence the version check.
			activity.getWindow().getDecorView().setBackground(null);
		}

		container = (JunkFragmentContainer) inflater.inflate(
				R.layout.fragmet_junk_manager_container, parent, false);
		container.setContainerListener(containerListener);

		headerView = (RelativeLayout) inflater.inflate(
				R.layout.fragmet_junk_manager_header, null);
		listView = (PinnedHeaderExpandableListView) container
				.findViewById(R.id.junk_listview);
		listView.setVerticalScrollBarEnabled(false);
		listView.setEnableHeaderClick(false);
		((TextView) container.findViewById(R.id.title_text))
				.setText(activity.getString(R.string.junk_manager_title));
		titleText = (AppleTextView) container.findViewById(R.id.title_btn);
		junkShadowText = (JunkShadowText) headerView
				.findViewById(R.id.junk_cleaning_shadow);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.cleaning_progress_bar);
		tipsLayout = (ScanPathAndTipsShowLayout) headerView
				.findViewById(R.id.scan_path_tips_layout);
		dummyLayout = new RelativeLayout(getActivityRef());
		dummyLayout.setVisibility(View.GONE);
		// The header is added before setAdapter, as older ListView versions require; passing false
		// keeps it from being selectable.
		listView.addHeaderView(headerView, null, false);

		showJunkEffect = activity.shouldShowJunkEffect();
		listScrollable = false;

	    this.listAdapter = new ExpandableAdapter(this);
		useMaxCap = activity.useMaxCapacity();
		listView.setAdapter(this.listAdapter);
		junkEngine = activity.getJunkEngine();
		junkEngine.setShowEffect(showJunkEffect);
		// The listener registered here is removed in onDestroy; the engine is shared through the
		// activity.
		junkEngine.addCallback(engineListener);
		JunkManagerActivity.setShadowText(junkShadowText);

		pendingAnim = false;

		if ((viewStub != null) && (!viewStubInflated)) {
			viewStubInflated = true;
		}
		viewCreated = true;

		return container;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Must run after onCreateView, because initViews, initClickListeners and
		// setOnButtonClickListener use the views found there.
		super.onActivityCreated(savedInstanceState);
		// Create controls
		initViews();
		initClickListeners();
		initScanTimer();
		// Kept for the reflective package-size query in onResume.
		packageManager = MoSecurityApplication.getInstance().getApplicationContext()
				.getPackageManager();

	}
  /**
   * Shared by every instance: stamped with wall-clock time when cleaning starts, zeroed in
   * onResume once its window has passed or a clean has finished.
   */
  static volatile long lastExitTime=0;
	public void setOnButtonClickListener(View.OnClickListener l) {
		titleText.setOnClickListener(l);
	}

	private void initViews() {
		cleanButton = (Button) container.findViewById(R.id.btn_junk_clean);
		buttonBackground = container.findViewById(R.id.junk_manager_bottom);
		titleText.setChangeText(
				getStringRes(R.string.junk_standard_mode_cn, new Object[0]),
				getResourcesRef().getString(R.string.junk_standard_mode_en));
		footerView = new TextView(MoSecurityApplication.getInstance()
				.getApplicationContext());
		footerView.setBackgroundColor(0xffededed);
		listView.addFooterView(footerView);
		// Math.abs guards against a negative dimension value producing a negative footer height.
		int footHeight = (int) Math.abs(getResources().getDimension(
				R.dimen.junk_main_listview_footer_view_height));
		AbsListView.LayoutParams apple = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, footHeight);
		footerView.setLayoutParams(apple);
		container.getViewTreeObserver().addOnPreDrawListener(
				new PreDrawListener(this));
		listViewListener = new JunkListViewListener(listView);
		listViewListener.setTouchCallback(new TouchCallback(this));
		listView.setOnTouchListener(listViewListener);
		listView.setOnScrollListener(new ScrollListener(this));
		progressBar.setProgress(0);
		// The button starts in CANCEL state while the scan runs; setButtonState switches it to
		// CLEAN or FINISH later.
		setButtonState(JunkStandardFragment$BTN_STATE.CANCEL);
		// junkSize is still 0 here; passing true attaches the size callback so later updates
		// animate.
		setJunkSizeDisplay(junkSize, true);
		listView.setOnGroupClickListener(this);
	}

	private void initScanTimer() {
		junkScanTimer = new ScanTimer();
		junkScanTimer.setListener(new ScanTimerListener(this));
		junkScanTimer.start();
	}

	private void initClickListeners() {
		cleanButton.setOnClickListener(new CleanButtonListener(this));
	}

	/**
	 * remove message in handle queue.
	 */
	public void removeScanMessages() {
		// Message 51 is also removed in onDestroy so no queued scan update reaches a destroyed
		// fragment.
		handler.removeMessages(51);
	}

	@Override
	public void onStop() {
		super.onStop();
		OpLog.log("junk_std", "fragment onStop");
		// The scan is paused whenever the fragment leaves the screen.
		junkEngine.pauseScan();
	}

	public void stopScanning() {
		// Despite its name this resumes the engine and clears the stopped flag, which isCleanable
		// reads.
		junkEngine.resumeScan();
		stopped = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		OpLog.log("junk_std", "fragment onPause");
	}
	
	@Override
	public void onResume() {
		resumeCount++;
		OpLog.log("junk_std", "fragment onResume");
		// A size query is pending only when all three of package, tag and index are set; -1 and
		// null mean none.
		if (pendingPackage != null && pendingTag >= 0 && pendingIndex >= 0) {
			try {
				// getPackageSizeInfo is not part of PackageManager's public API, so it is found
				// and invoked by reflection with the observer that receives the result.
				Method packageSize = packageManager.getClass().getMethod(
						"getPackageSizeInfo",
						new Class[] { String.class,
								IPackageStatsObserver.class });
				PackageSizeObserver packageSizeObserver = new PackageSizeObserver(
						this, pendingTag, pendingIndex);
				packageSize.invoke(packageManager,
						new Object[] { pendingPackage, packageSizeObserver });

				// Pending values are cleared only after a successful invoke; if reflection throws,
				// they stay set and the query is retried on the next resume.
				pendingPackage = null;
				pendingTag = -1;
				pendingIndex = -1;
			} catch (Exception e) {
			}
		}
		resetPendingGroup();
		
		// Example: lastExitTime stamped two minutes ago, no finished clean and scanQuited false
		// gives a timeDiff of 120000, under both windows, so the else branch shows the result
		// page. A zero lastExitTime makes timeDiff the whole epoch time, which always exceeds
		// 300000.
		long timeDiff = System.currentTimeMillis() - lastExitTime;
		if (mbCleaned || timeDiff >= 300000L || (JunkEngine.scanQuited && timeDiff >= 60000L ) )
		{
			// scanQuited is cleared only when a real timestamp had expired, not when none was
			// recorded.
			if (0 != lastExitTime) {
				JunkEngine.scanQuited = false;
			}
			lastExitTime = 0;
		}
		else
		{
			DebugLog.log(tag,"on resume:smquited:"+JunkEngine.scanQuited+":timeDiff:"+timeDiff+":mbclean:"+mbCleaned);
			// Only on the first resume after onCreateView, so returning from another screen does
			// not trigger it again.
			if(resumeCount<=1)
			switchToResultPage();
		} 
		super.onResume();
        if(resultPageHelper!=null)
        resultPageHelper.onResume();
	}
	
	private void resetPendingGroup()
	{
		// -1 means no group is pending; any other value is reset to -1 here.
		if (-1 != expandedGroup)
		{
			if (junkAdapter != null) {
				if (expandedGroup > 0) {
				}
			}
			expandedGroup = -1;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Start to clean the junk files selected.
	 */
	final void startClean() {
		OpLog.log("Fragm_std", "Start Clean Botton");
		if (callback != null) {
			// The callback hears about the clean attempt before the empty-selection check, so it
			// is told even when nothing is cleaned.
			callback.onCleanStart((byte) 1);
		}
		tipsLayout.dismissTips();
		dismissPopup();

		selectedSize = junkAdapter.getSelectedSize();
		// The selected size is capped the same way as the displayed total before it is compared or
		// used.
		selectedSize = adjustSize(selectedSize);
		// The toast appears only when both size and count are zero; a selection of zero-byte items
		// still proceeds to clean.
		if (selectedSize == 0 && junkAdapter.getSelectedCount() == 0) {
			CharSequence promptText = getStringRes(R.string.junk_clean_empty);
			Toast.makeText(MoSecurityApplication.getInstance()
					.getApplicationContext(), promptText,
					Toast.LENGTH_LONG).show();
		} else {
			cleanButton.setBackgroundResource(R.drawable.btn_bg_green_border);
			cleanButton.setTextColor(Color.BLACK);
			cleanStarted = true;
			tipsLayout.setText("", "");
			setButtonState(JunkStandardFragment$BTN_STATE.CANCEL);
			paused = false;
			cleanRunning = true;
			if (cleanController == null) {
				cleanController = new CleanProgressController(this);
			}

			// Groups are collapsed so the list shows only group rows while cleaning runs.
			for (int index = 0; index < junkAdapter.getGroupCount(); index++) {
				listView.collapseGroup(index);
			}

			junkAdapter.beforeClean();
			lastExitTime=System.currentTimeMillis();
			// With skipTimestamp set the stamp is zeroed, so onResume will not jump to the result
			// page afterwards.
			if(skipTimestamp)
			lastExitTime=0;
			// The engine gets its own copy of the adapter's clean groups, so later changes to the
			// adapter's list do not alter what the engine cleans.
			List<JunkGroupNode> list=new ArrayList<JunkGroupNode>();
			list.addAll(junkAdapter.cleanGroups);
			junkEngine.setCleanGroups(list);
			junkEngine.startClean(1);
			junkAdapter.afterCleanStarted();
			listView.setSelection(0);
			// Long-click, child-click and group-click handling and item touch are turned off for
			// the rest of the clean.
			listView.setOnItemLongClickListener(null);
			listView.setOnChildClickListener(null);
			listView.setOnGroupClickListener(null);
			listView.setItemTouchEnabled(false);
			listView.postDelayed(new ScrollRunnable(this), 0);
			AppConfig config = AppConfig.getInstance(activity);
			config.setLastCleanTime(System.currentTimeMillis());
			junkShadowText.startCleanAnimation();
		}
	}

	final void refreshJunkSize() {
		// Both branches move the controller to stage 2; the display is redrawn without animation
		// only when the selected size differs from the shown total. cleanController must already
		// exist, as startClean or onScanFinished create it.
		if (selectedSize == junkSize) {
			cleanController.setStage(2);
		} else {
			junkSize = selectedSize;
			setJunkSizeDisplay(selectedSize, false);
			cleanController.setStage(2);
		}
	}

	public void startScan() {
		// Item touch is enabled only above API 10.
		if (Build.VERSION.SDK_INT > 10) {
			listView.setItemTouchEnabled(true);
		} else {
			listView.setItemTouchEnabled(false);
		}
		// The screen stays on for the scan; onScanDone clears the flag.
		if (!listView.getKeepScreenOn()) {
			listView.setKeepScreenOn(true);
		}
		scrollCount = 0;
		cleanFlagged = true;
		junkEngine.startScan(1, true, true);
		tipsLayout.setAutoShow(true);
	}

	private void checkDisplay() {
		if (!cleanRunning) {
		}
	}

	/**
	 * Without the max-capacity option the size is capped at 95% of the device capacity; with it,
	 * at maxSize, which is 12 × 1024³ bytes. Example: 20 GiB becomes 12 GiB when useMaxCap is
	 * true.
	 */
	private long adjustSize(long size) {
			if (!useMaxCap) {
				size = capSize(size);
			} else if (size > maxSize) {
				size = maxSize;
			}
			return size;
	}

	private long capSize(long size) {
		// The cap is computed once and cached; while the capacity reads 0 it stays 0 and is
		// recomputed on each call. Example: a capacity of 16,000,000,000 gives a cap of
		// 15,200,000,000.
		if (cachedMaxSize == 0) {
			cachedMaxSize = (long) (DeviceInfo.getInstance().capacity * 0.95);
		}
		// A zero or negative cap leaves the size unchanged.
		if (cachedMaxSize > 0) {
			if (size > cachedMaxSize) {
				size = cachedMaxSize;
			}
		}
		return size;
	}

	private String formatSize(long size) {
		return SizeFormatter.format(adjustSize(size));
	}

	private boolean isCleanable() {
		// Cleaning is allowed in CLEAN or FINISH state, or once the stopped flag is set, whatever
		// the state.
		return buttonState == JunkStandardFragment$BTN_STATE.CLEAN
				|| buttonState == JunkStandardFragment$BTN_STATE.FINISH || stopped;
	}

	private void setButtonState(JunkStandardFragment$BTN_STATE state) {
		// Without an attached activity the button and resources cannot be touched, so the call
		// does nothing and buttonState keeps its old value.
		if (getActivityRef() == null) {
			return;
		}
		// Clickability is reset for every state; only CLEANING turns it off again.
		cleanButton.setClickable(true);
		switch (state) {
		case CANCEL:
			buttonState = state;
			cleanButton.setText(Html.fromHtml(HtmlUtil.toHtml(getStringRes(
					R.string.btn_junk_cancel, new Object[0]))));
			buttonBackground
					.setBackgroundResource(R.drawable.btn_bg_orange_border);
			break;
		case CLEAN:
			buttonState = state;
			cleanButton.setText(Html.fromHtml(HtmlUtil.toHtml(getStringRes(
					R.string.junk_btn_clean, new Object[0]))));
			// CLEAN calls updateCleanButton, which may overwrite the plain label with one that
			// includes the selected size.
			updateCleanButton();
			buttonBackground
					.setBackgroundResource(R.drawable.btn_bg_orange_border);
			break;
		case FINISH:
			buttonState = state;
			cleanButton.setText(Html.fromHtml(HtmlUtil.toHtml(getStringRes(
					R.string.junk_btn_clean_complete, new Object[0]))));
			// FINISH removes the bottom bar background entirely.
			buttonBackground.setBackgroundDrawable(null);
			break;
		case CLEANING:
			buttonState = state;
			cleanButton.setText(Html.fromHtml(HtmlUtil.toHtml(getStringRes(
					R.string.junk_btn_cleaning, new Object[0]))));
			cleanButton.setClickable(false);
			buttonBackground
					.setBackgroundResource(R.drawable.btn_bg_orange_border);
			break;
		}
	}

	public void dismissResultView() {
		if (resultPageHelper != null) {
			resultPageHelper.dismiss();
		}
	}

	final void switchToResultPage() {
		int modeFlag = 0;
		// When the result page is already showing: widget entry returns early; otherwise modeFlag
		// 1 hides the button, bar and list again but does not rebuild the cover.
		if (resultPageShown) {
			if (fromWidget) {
				DebugLog.log(tag,"not switchToResultPage");
				return;
			}
			else
			{
				DebugLog.log(tag,"switchToResultPage_fw");
				modeFlag = 1;
			}
		}
		else
		DebugLog.log(tag,"switchToResultPage");

		if (junkAdapter == null) {
			junkAdapter = new JunkResultAdapter(this);
		}
		OpLog.log("resultpage", "junk switchToResultPage");
		// resultPageShown makes later calls take the already-shown path above; cleanRunning is
		// cleared so onGroupClick and other checks treat cleaning as over.
		resultPageShown = true;
		resultShown = false;
		cleanRunning = false;
		long realResultSize=totalSize;
		long availableExternal=StorageInfo.getInstance().getAvailableExternal();
		String availableSize =SizeFormatter.formatNumber(availableExternal);
		String storageExternal = SizeFormatter.formatUnit(availableExternal);
		String totalSizeStr = SizeFormatter.formatUnit(totalSize);
		cleanButton.setVisibility(View.GONE);
		buttonBackground.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		if(modeFlag==0)
		showCoverView(realResultSize);
	}

	private void showCoverView(long size) {
		// resultPageHelper is created with the field declaration, so it is never null when show is
		// reached below.
		if (resultPageHelper != null) {
			resultPageHelper.prepare();
		}
		DebugLog.log(tag, "showCoverView :" + size);
		FrameLayout coverLayout = (FrameLayout) container.findViewById(R.id.compress_result_container);
		// opaque color built from the RGB components
		int bgColor = -16777216 + (colors[0] << 16) + (colors[1] << 8) + colors[2];
		container.findViewById(R.id.compress_page_bg).setBackgroundColor(bgColor);
		coverLayout.setBackgroundColor(bgColor);
		resultPageHelper.show(coverLayout, size);
		CmLiteAnalyticHelper.a().a(getActivityRef(), "JunkManager", "showPublicResultView", "");
	}

	private String getStringRes(int id, Object... params) {
		return MoSecurityApplication.getInstance().getApplicationContext()
				.getString(id, params);
	}

	/**
	 * 当需要使用动画的时候，采用该方法
	 * 
	 * @param size
	 * @param animi
	 *            　是否要使用动画
	 */
	private void setJunkSizeDisplay(long size, boolean animi) {
		// The callback is attached only when an animated update is wanted; passing null makes
		// setJunkSize apply without it.
		if (animi) {
			junkShadowText.setJunkSizeCallback(junkSizeCallback);
		} else {
			junkShadowText.setJunkSizeCallback(null);
		}
		junkShadowText.setJunkSize(size);
	}

	final void updateJunkSize() {
		junkSize = adjustSize(junkSize);
		// While not cleanable (scanning or cleaning) the total changes smoothly; once cleanable it
		// is set through the animated callback path.
		if (!isCleanable()) {
			junkShadowText.setSizeSmoothlyWrapper(junkSize);
		} else {
			setJunkSizeDisplay(junkSize, true);
		}
	}

	final void onScanFinished() {
		// Skipped entirely after a back-press cancel or once the list has been hidden by the
		// result page.
		if (!cancelled && listView.getVisibility() != View.GONE) {
			cleanButton
					.setBackgroundResource(R.drawable.btn_bg_green_solid_speical);
			cleanButton.setTextColor(Color.WHITE);
			// Update the total junk size number with the animation effect
			if (junkShadowText != null) {
				junkSize = adjustSize(junkSize);
				setJunkSizeDisplay(junkSize, true);
			}
			if (junkAdapter == null) {
				junkAdapter = new JunkResultAdapter(this);
			}
			if (null != callback) {
				// The reported group count is one less than the adapter's, floored at zero.
				// Example: 5 groups report 4, 0 groups report 0.
				short gpcnt = (short) junkAdapter.getGroupCount();
				if (gpcnt != 0) {
					gpcnt--;
				}
				callback.onGroupCount(gpcnt);
				// Bytes become whole kilobytes by integer division, then are narrowed to int.
				callback.onJunkSizeKb((int) (junkAdapter.getSelectedSize() / 1024));
			}
			// No groups at all: record error code 43 and go straight to the result page.
			if (junkAdapter.getGroupCount() == 0) {
				this.errorCode = 43;
				checkDisplay();

				if (activity.getIntent().getByteExtra("fromtype", (byte) -1) == 1) {
				}


				switchToResultPage();
			} else {
				tipsLayout.dismissTips();
				headerView.findViewById(R.id.cleaning_progress_bar)
						.setVisibility(View.GONE);
				// Controls stay disabled until onScanDone enables them again.
				this.disableControls();
				tipsLayout.setCommonTextGravity(Gravity.CENTER);
				if (cleanController == null) {
					cleanController = new CleanProgressController(this);
				}
				cleanController.setStage(1);
				handler.post(new ExpandRunnable(this));
			}
		}
	}

	public void dismissPopup() {
		// The popup is dismissed only while it shows, the activity is alive and the fragment is
		// resumed; otherwise it is kept.
		if ((popup != null) && popup.isShowing() && !activity.isFinishing()
				&& isResumedRef()) {
			popup.dismiss();
			popup = null;
		}
	}

	final void finishScan() {
		// Without a pending finish, finishSent makes only the first call stop the engine, end the
		// animation and send message 18; with one, each call sends 18 with arg1 set to 1.
		if (!pendingFinish) {
			if ((!finishSent)) {
				finishSent = true;
				if (junkEngine.isCleaning()) {
					junkEngine.stopScan();
				}
				junkShadowText.finishScanAnimation();
				handler.sendEmptyMessage(18);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(18, 1, 0, null));
		}
	}

	/**
	 * 设置清理完成后的Intent
	 */
	public void setResultExtras() {
		// Only a non-negative result size is reported; -1 is Activity.RESULT_OK.
		if (resultSize >= 0L) {
			Intent intent = new Intent();
			intent.putExtra("junk_clean_result", resultSize);
			Activity activity = getActivityRef();
			if ((activity != null) && (activity instanceof JunkManagerActivity)) {
				JunkManagerActivity act = (JunkManagerActivity) activity;
				intent.putExtra(":is_showed_junk_effect",
						act.isShowedJunkEffect());
				intent.putExtra(":standard_junk_size", resultSize);
			}

			if (activity != null)
				activity.setResult(-1, intent);
		}
	}

	final void postUiUpdate() {
		// Work reaching here off the UI thread is moved onto it through runOnUiThread.
		ProcessUtil.keepAlive();
		activity.runOnUiThread(uiUpdateTask);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cleanController != null) {
			cleanController.release();
		}
		// The engine is released before the callback is removed; the timer and pending message 51
		// are stopped last.
		junkEngine.release();
		junkEngine.removeCallback(engineListener);
		if (junkShadowText != null) {
			junkShadowText.release();
		}
		tipsLayout.dismissTips();
		handler.removeMessages(51);
		if (null != junkScanTimer) {
			junkScanTimer.stop();
		}
	}

	private void subtractSize(long size) {
		// Negative sizes are ignored and the total never goes below zero. Example: junkSize 100
		// minus 150 leaves 0.
		if (size >= 0L) {
			if (junkSize - size < 0L) {
				junkSize = 0L;
			} else {
				junkSize -= size;
			}
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		DebugLog.log(tag, "ON GROUP CLICK");
		// Returning false lets the list apply its default handling; that happens while cleaning,
		// while controls are disabled, or before the adapter exists.
		if (null == junkAdapter|| cleanRunning || !interactive) {
			return false;
		}
		boolean ret = false;
		JunkGroupNode groupNode = (JunkGroupNode) junkAdapter
				.getGroup(groupPosition);
		if (groupNode == null) {
			return false;
		}
		// Type 0 headers expand or collapse every group of their type through the adapter instead
		// of the list's own groups.
		if (groupNode.getType() == 0) {
			DebugLog.log(tag, "HEADER");
			if (groupNode.isExpanded()) {
				junkAdapter.collapseType(groupNode.getGroupId());
				if (groupNode.getGroupId() == 7) {
					// Collapsing group id 7 scrolls to the last group.
					listView.setSelectedGroup(junkAdapter.getGroupCount() - 1);
				}
			} else {
				junkAdapter.expandType(groupNode.getGroupId());
			}
			// ret holds the new expanded state stored on the node; the method still returns true
			// at the end, consuming the click.
			ret = groupNode.isExpanded() ? false : true;
			groupNode.setExpanded(ret);
		} else if (groupNode.getType() == 1
				|| groupNode.getType() == 17
				|| groupNode.getType() == 18) {
			DebugLog.log(tag, "SYSTEM CACHE");
				// Types 1, 17 and 18 are toggled directly on the list, and the end indicator shows
				// only while collapsed.
				if (listView.isGroupExpanded(groupPosition)) {
					listView.collapseGroup(groupPosition);
					v.findViewById(R.id.end_indicate).setVisibility(
							View.VISIBLE);
				} else {
					listView.expandGroup(groupPosition);
					v.findViewById(R.id.end_indicate).setVisibility(View.GONE);
				}
                return true;
		} else if (groupNode.getType() == 2) {
			// Type 2 falls back to the list's default click behaviour.
			return false;
		} else if (groupNode.getFileItem() == null && groupNode.getApkItem() == null
				&& groupNode.getAppItem() != null) {
		}
		return true;
	}

	public void onScanDone() {
		if (listView.getKeepScreenOn()) {
			listView.setKeepScreenOn(false);
		}
		// When system cache is listed first, position 1 is expanded, but only if that group really
		// has type 1.
		if (junkAdapter.isSystemCacheFirst()) {
			JunkGroupNode groupNode = (JunkGroupNode) junkAdapter
					.getGroup(1);
			if ((groupNode != null)&& groupNode.getType() == 1) {
				listView.expandGroup(1);	
			}
		}
		// viewCreated and paused are flipped here, and controls are enabled so onGroupClick
		// accepts clicks again.
		viewCreated = false;
		paused = true;
		this.enableControls();
	}

	private void disableControls() {
		titleText.setEnabled(false);
		cleanButton.setEnabled(false);
		listView.setItemTouchEnabled(false);
		// interactive is what onGroupClick checks; item touch is turned off on the list too.
		interactive = false;
	}

	private void enableControls() {
		titleText.setEnabled(true);
		cleanButton.setEnabled(true);
		listView.setItemTouchEnabled(true);
		interactive = true;
	}

	public void updateCleanButton() {
		if (getActivityRef() == null || junkAdapter == null) {
			return;
		}
		// The label is left untouched until the scan finishes, and after a clean unless a finish
		// is pending.
		if (!junkEngine.isScanFinished()) {
			return;
		} else if ( (!pendingFinish)  && mbCleaned ) {
			return;
		}
		if (listView.getVisibility() == View.VISIBLE) {
			long size = junkAdapter.getSelectedSize();
			// The tip shows the raw selected size while the button shows it capped by formatSize.
			// Example: with useMaxCap set, a 20 GiB selection reads 20 GiB in the tip and 12 GiB
			// on the button.
			String str = this.getStringRes(R.string.junk_clean_result, new Object[] { SizeFormatter.format(size) });
			tipsLayout.setText(null, str);
			String sizeStr = formatSize(size);
			cleanButton.setText(Html.fromHtml(HtmlUtil.toHtml(getStringRes(
					R.string.junk_btn_clean, new Object[0]).toUpperCase()
					+ HtmlUtil.colorize("  " + sizeStr + " ", HtmlUtil.Color.White))));
		}
	}

	
	
	
	
	public void showErrorToast(int errorCode) {
		// Error code 15 shows no toast; any other code shows the restriction message and sets
		// toastShown.
		if (errorCode != 15) {
			toastShown = true;
			Toast.makeText(activity, R.string.junk_scan_os_restrict,
					Toast.LENGTH_LONG).show();
		}
	}

	private ResultPageHelper resultPageHelper = new ResultPageHelper(1);
	/**
	 * scan timer
 	 */
	ScanTimer junkScanTimer = null;
	private View buttonBackground;

	RelativeLayout dummyLayout;
	private TextView footerView;
	
	private ViewStub viewStub = null;
	private boolean viewStubInflated = false;

	/**
	 * Upper bound used by adjustSize when useMaxCap is true: 12 × 1024³ bytes.
	 */
	private final long maxSize = 12884901888L;

	JunkResultAdapter junkAdapter = null;

	JunkEngine junkEngine = null;
	private PopupWindow popup = null;
	WindowBuilder dialogBuilder = null;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Red, green and blue parts of the result page background built in showCoverView.
	 */
	private final int[] colors = new int[] { 50, 97, 180 };
	List<JunkGroupItem> groups = new ArrayList<JunkGroupItem>();
	boolean resultShown = false;
	private boolean pendingScan = false;
	private long cachedMaxSize = 0L;
	/**
	 * Total shown in the header, kept non-negative by subtractSize and capped by adjustSize.
	 */
	long junkSize = 0L;
	long lastSize = 0L;
	private long lastSizeChange = 0L;
	boolean hasFeature = SecurityState.getInstance().isEnabled();
	public boolean viewCreated = false;
	public boolean paused = false;
	public boolean cleanRunning = false;

	int groupIndex = 0;
	boolean cancelled = false;
	boolean showJunkEffect = true;
	private boolean listScrollable = true;
	private boolean useMaxCap = true;
	/**
	 * interactive : 为true , 则可以listview item选中变化
	 */
	private boolean interactive = true;

	private int expandedGroup = -1;
	private long scanStartTime = 0L;
	long selectedSize = 0L;
	long startTime = 0L;
	private long elapsedTime = 0L;
	int scanCount = 0;
	int errorCount = 0;
	boolean skipTimestamp = false;
	boolean stopped = false;
	boolean scanDone = false;
	boolean showHeader = true;
	private boolean cleanStarted = false;
	boolean pendingFinish = false;
	int pendingType = 0;
	int resultCode = -1;
	private int scrollCount = 0;
	boolean hasError = false;
	private boolean sdkChecked = false;
	boolean toastShown = false;
	private String pendingPackage = null;
	/**
	 * -1 marks no pending size query; onResume checks both for non-negative values.
	 */
	private int pendingTag = -1, pendingIndex = -1;
	boolean resultPageShown = false;
	boolean mbCleaned = false;
	boolean checkedAll = false;

	boolean finishSent = false;
	long cleanedBytes = 0L;
	long resultSize = 0L;
	long totalSize = 0L;
	boolean cleanFlagged = false;
	private final String tag = "JunkStandardFragment";
	boolean fromWidget = false;
	private final int firstMsgId = 120;
	private final int secondMsgId = 121;
	private final long delayMillis = 10000L;
	private int resumeCount = 0;
	private boolean autoClean = false;
	/**
	 * Read by isCleanable; written only by setButtonState.
	 */
	JunkStandardFragment$BTN_STATE buttonState = JunkStandardFragment$BTN_STATE.CANCEL;
	private int pendingRequest = 0;
	boolean pendingAnim = false;
	private String pendingName = null;
	private long pendingTime = 0L;
	int pendingCode;
	
	private ContainerListener containerListener = new ContainerEventListener(this);
	int errorCode = -1;
	JunkListViewListener listViewListener;

	private SizeCallback junkSizeCallback = new JunkSizeWatcher(this);

	/**
	 * Receives messages 18 and 51 sent or removed by the methods above.
	 */
	Handler handler = new JunkHandler(this);

	private JunkCallback callback;
	private EngineCallback engineListener = new JunkEngineListener(this);
	private UiUpdateRunnable uiUpdateTask = new UiUpdateRunnable(this);

	PackageManager packageManager;
	JunkShadowText junkShadowText;
	RelativeLayout headerView;
	ProgressBar progressBar;
	ScanPathAndTipsShowLayout tipsLayout;
	PinnedHeaderExpandableListView listView;
	AppleTextView titleText;
	JunkFragmentContainer container;
	Button cleanButton;
	private CleanProgressController cleanController;
	JunkManagerActivity activity;

	JunkSizeCallback sizeChangeListener = null;

	boolean detached = false;

}
