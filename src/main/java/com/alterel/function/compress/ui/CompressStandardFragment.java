/*
 * Drives the compression page through three states held in pageState. START shows the sorted list
 * of candidate videos, PROCESSING lays a CompressProcessingView over the page, and FINISH replaces
 * the list with a CompressResultView. bindViews creates the CompressTask with this fragment as its
 * CompressListener. Its start, progress, cancel, failure and success callbacks below move
 * pageState, add or remove the overlays and send stats actions. refreshList reloads and re-sorts
 * the file list each time it runs and publishes it to CacheManager; deleteSelectedItems hands the
 * checked items to CacheManager. The hosting activity passes Back presses and pauses in through
 * onKeyDown and onProcessingPause.
 */
package com.alterel.function.compress.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.basecomponent.BaseFragment;
import com.alterel.commons.BackgroundThread;
import com.alterel.function.compress.data.CacheManager;
import com.alterel.function.compress.data.CompressExcludeList;
import com.alterel.function.compress.data.CompressFileItem;
import com.alterel.function.compress.report.CompressStats;
import com.alterel.function.compress.report.ErrorDialogReporter;
import com.alterel.function.compress.report.PageStatsReporter;
import com.alterel.function.compress.report.StopDialogReporter;
import com.alterel.function.compress.task.CompressTask;
import com.alterel.function.compress.utils.CompressCache;
import com.alterel.function.compress.utils.FileSizeComparator;
import com.alterel.function.junk.ui.fragment.JunkFragmentContainer;
import com.alterel.function.junk.ui.widget.JunkShadowText;
import com.alterel.notification.NotificationCenter;
import com.alterel.ui.widget.AppleTextView;
import com.alterel.ui.widget.CmDialogBuilder;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.alterel.ui.widget.ScanPathAndTipsShowLayout;
import com.alterel.util.DebugLog;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CompressStandardFragment extends BaseFragment implements
		CompressListener {
	JunkFragmentContainer rootView;
	/**
	 * Moves START→PROCESSING in onCompressStart, back to START on cancel or failure, and to FINISH
	 * on success; stats actions are sent only while it is PROCESSING.
	 */
	private byte pageState = ACTION_START;
	ProgressBar progressBar;
	JunkShadowText junkSizeView;
	ScanPathAndTipsShowLayout scanTipsLayout;
	PinnedHeaderExpandableListView listView;
	View bottomBar;
	CompressCache thumbnailCache;
	CompressListAdapter listAdapter;
	AppleTextView actionText;
	Button cleanButton;

	RelativeLayout headerView;
	int headerHeight = 0;
	int pendingCount = 0;
	int scrollOffset = 0;
	boolean hasScrolled = false;
	RelativeLayout placeholderLayout = null;

	/**
	 * Replaced wholesale on every load, and the adapter is given the new list in refreshList.
	 */
	List<CompressFileItem> fileList = new ArrayList<CompressFileItem>();
	TextView emptyView; // 需要展示空状态
	private Context appContext;
	FrameLayout resultContainer;
	CompressTask compressHelper;
	private CompressResultView resultView;
	private CompressProcessingView processingView;
	CompressStats statsReporter;
	private static final byte ACTION_START = 1;
	private static final byte ACTION_PROCESSING = 2;
	private static final byte ACTION_FINISH = 3;

	@Override
	public void a(Context activity) {
		super.a(activity);
		// Kept as the fallback context for showResultView when n() returns null; cleared again in
		// F().
		appContext = activity;
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
		rootView = (JunkFragmentContainer) inflater.inflate(
				R.layout.compress_standard_fragment, container, false);
		resultContainer = (FrameLayout) rootView.findViewById(R.id.compress_result_container);
		// Inflated without a parent, then added with isSelectable false, so the list never treats
		// the header as a clickable item.
		headerView = (RelativeLayout) inflater.inflate(R.layout.compress_list_header, null);
		headerView.setBackgroundColor(-1884105);
		// The header and page background share one color; showResultView changes the page
		// background and restores this value when the result is hidden.
		rootView.findViewById(R.id.compress_page_bg).setBackgroundColor(-1884105);
		listView = (PinnedHeaderExpandableListView) rootView
				.findViewById(R.id.compress_file_list);
		listView.setVerticalScrollBarEnabled(false);
		listView.setEnableHeaderClick(false);
		listView.addHeaderView(headerView, null, false);

		thumbnailCache = CacheManager.getInstance().getThumbnailCache();
		// loadItems also publishes the list to CacheManager, so the cache is filled before any
		// views are bound.
		fileList = loadItems();

		return rootView;
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		// bindViews relies on rootView and headerView, which exist only after the inflate step has
		// run.
		bindViews();
	}

	@Override
	public void F() {
		super.F();
		// junkSizeView is null when bindViews never ran.
		if (null != junkSizeView) {
			junkSizeView.release();
		}

		appContext = null;
		clearCallbacks();
	}

	private void clearCallbacks() {
		BackgroundThread.getHandler().post(new ClearCallbacksRunnable(this));
	}

	public void onProcessingCancel(){
		// Stats action codes used by this class: 1 start, 2 cancel, 3 Back, 4 pause, 5 success, 6
		// failure. Each is sent only in PROCESSING, with an overlay or reporter present where
		// checked.
		if(null != processingView && ACTION_PROCESSING == pageState && statsReporter != null){
			statsReporter.reportAction((byte) 2);
		}
	}

	public void onProcessingPause(){
	    if(null != processingView && ACTION_PROCESSING == pageState && statsReporter != null){
            statsReporter.reportAction((byte) 4);
        }
	}

	private void bindViews() {
		headerHeight = o().getDimensionPixelSize(
				R.dimen.compress_header_height);

		// register listeners and drawables
		emptyView = (TextView) rootView.findViewById(R.id.compress_empty_view);
		cleanButton = (Button) rootView.findViewById(R.id.compress_button);
		cleanButton
				.setBackgroundResource(R.drawable.compress_button_bg);
		cleanButton.setTextColor(Color.WHITE);
		// The label joins two strings; refreshList sets the same text again so it resets after
		// each compression.
		cleanButton.setText(n().getString(
				R.string.compress_button_text)
				+ n().getString(R.string.compress_button_suffix));

		bottomBar = rootView.findViewById(R.id.compress_bottom_bar);
		bottomBar.setBackgroundResource(R.drawable.compress_bottom_bar_bg);

		actionText = (AppleTextView) rootView.findViewById(R.id.compress_action_text);
		actionText.setChangeText(
				n().getString(R.string.compress_action_cancel),
				n().getString(R.string.compress_back));
		actionText.setOnClickListener(new ActionClickListener(this));

		junkSizeView = (JunkShadowText) headerView.findViewById(R.id.compress_size_text);
		// Applies the software layer on API 12 to 15 only, as the activity's helper decides.
		CompressManagerActivity.fixLayerType(junkSizeView);
		junkSizeView.setJunkSize(0L);
		junkSizeView.setExtra(n().getString(
				R.string.compress_size_extra));

		scanTipsLayout = (ScanPathAndTipsShowLayout) headerView
				.findViewById(R.id.compress_tips_layout);
		scanTipsLayout.setText(n().getString(
				R.string.compress_tips_title), null);
		// The tips title is set, cleared, then given as the second argument, so it ends up shown
		// in the other slot.
		scanTipsLayout.clearTitle();
		scanTipsLayout.setVisibility(View.VISIBLE);
		scanTipsLayout.setText(null, n().getString(R.string.compress_tips_title));

		placeholderLayout = new RelativeLayout(m());
		// Starts GONE; showProcessingView switches it to INVISIBLE when the overlay appears.
		placeholderLayout.setVisibility(View.GONE);

		progressBar = (ProgressBar) headerView.findViewById(R.id.compress_header_progress);
		progressBar.setVisibility(View.INVISIBLE);

		listView.setOnScrollListener(new ScrollListener(this));

		// The adapter is created once and reused if the views are bound again.
		if (listAdapter == null) {
			listAdapter = new CompressListAdapter(this);
		}
		listView.setAdapter(listAdapter);
		rootView.getViewTreeObserver().addOnPreDrawListener(
				new HeaderPreDrawListener(this));

		// A new task is built on each bind with this fragment as its listener, so its callbacks
		// land in the methods below.
		compressHelper = new CompressTask(this);
		cleanButton.setOnClickListener(new CleanClickListener(this));
	}

	@Override
	public void D() {
		// Reloads and re-sorts the list every time D() runs, then cancels notification 5 as the
		// activity does.
		refreshList();
		super.D();
		NotificationCenter.getInstance().cancelNotification(5);
	}

	/**
	 * refreshList 刷新
	 */
	private void refreshList() {
		fileList = loadItems();
		FileSizeComparator comparator = new FileSizeComparator();
		// Sort order is whatever FileSizeComparator defines; the sorted list is what the adapter
		// and empty view reflect.
		Collections.sort(fileList, comparator);

		if (fileList.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		listAdapter.setData(fileList);
		listAdapter.notifyDataSetChanged();

		junkSizeView.setJunkSize(0L);
		cleanButton.setText(n().getString(
				R.string.compress_button_text)
				+ n().getString(R.string.compress_button_suffix));
		scanTipsLayout.setText(null, n().getString(R.string.compress_tips_title));
		// 上报统计数据
		if(ACTION_START == pageState && null != fileList && fileList.size() > 0){
			PageStatsReporter.create((byte) 1).report();
		}
	}

	/**
	 * 加载需要压缩的视频列表
	 */
	private List<CompressFileItem> loadItems() {
		List<CompressFileItem> recomdList = CompressExcludeList.loadRecommendedFiles(MoSecurityApplication.getInstance()
				.getApplicationContext());
		List<CompressFileItem> requiredList = CompressExcludeList
				.loadRequiredFiles(MoSecurityApplication.getInstance().getApplicationContext());
		// Required files are appended after recommended ones in the list returned by the first
		// loader; an item returned by both loaders appears twice.
		recomdList.addAll(requiredList);

		CacheManager.getInstance().setFileList(recomdList);

		return recomdList;
	}

	private String getFormattedString(int stringResId, Object... objects) {
		return MoSecurityApplication.getInstance().getApplicationContext()
				.getString(stringResId, objects);
	}

	/**
	 * Returns false and stores nothing when no item is checked; otherwise stores the checked items
	 * in list order and returns true.
	 */
	final boolean deleteSelectedItems() {
		List<CompressFileItem> selectedList = new ArrayList<>();
		for (CompressFileItem item : fileList) {
			if (item.isChecked()) {
				selectedList.add(item);
			}
		}

		if (selectedList.isEmpty()) {
			return false;
		} else {
			CacheManager.getInstance().setSelectedFiles(selectedList);
		}
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back:4
		if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_DOWN) {
			// While the overlay exists, Back always opens the stop dialog and is consumed. In
			// START it reports page action 4 and returns false, so the activity exits. In FINISH
			// it returns false without a report.
			if (processingView != null) {
				if(pageState == ACTION_PROCESSING && statsReporter != null){
					statsReporter.reportAction((byte) 3);
				}
				showStopDialog();
				return true;
			} else if (pageState == ACTION_START){
				// 直接退出
				PageStatsReporter.create((byte) 4).report();
			}
		}
		return false;
	}

	void setProcessingVisible(boolean isShow) {
		// Passes id 0 and an empty path, so a thumbnail would be looked up under "thumbnail0".
		showProcessingView(isShow, 0l, "");
	}

	private void showProcessingView(boolean isShowed, long miniFileId, String mediumFilePath) {
		DebugLog.d("CompressStandardFragment", "handleProcessingCoverView(" + isShowed + ")");
		if (isShowed) {
			placeholderLayout.setVisibility(View.INVISIBLE);
			processingView = new CompressProcessingView(n(), this);
			processingView.setTargetFileModel(miniFileId, mediumFilePath);
			processingView.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			rootView.addView(processingView);
		} else {
			if (null != processingView) {
				// The reference is cut before removal so the dropped view no longer points at this
				// fragment.
				processingView.detachFragment();
			}
			rootView.removeView(processingView);
			processingView = null;
		}
	}

	private void showResultView(boolean isShowed, String originalPath, String resultPath) {
		DebugLog.d("CompressStandardFragment", "handleResultCoverView(" + isShowed + ")");
		if (isShowed) {
			if (null != listView) {
				listView.setVisibility(View.GONE);
			}
			if (null != scanTipsLayout) {
				scanTipsLayout.setVisibility(View.GONE);
			}
			if (n() != null) {
				// Uses the context saved earlier when n() is null.
				resultView = new CompressResultView(n(), this, originalPath, resultPath);
			} else {
				resultView = new CompressResultView(this.appContext,
						this, originalPath, resultPath);
			}
			resultView
					.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			rootView.findViewById(R.id.compress_page_bg).setBackgroundColor(-13870423);
			resultContainer.addView(resultView);
		} else {
			if (null != resultView) {
				resultView.detachFragment();
			}
			resultContainer.removeView(resultView);
			rootView.findViewById(R.id.compress_page_bg).setBackgroundColor(-1884105);
			resultView = null;
		}
	}

	@Override
	public void onCompressStart(long miniFileId, String mediumFilePath) {
		if(null != statsReporter){
			statsReporter.setStartTime(System.currentTimeMillis());
			statsReporter.reportAction((byte) 1);
		}
		// The state changes before the overlay is added, so progress and stats calls that follow
		// see PROCESSING.
		pageState = ACTION_PROCESSING;
		showProcessingView(true, miniFileId, mediumFilePath);
	}

	@Override
	public void onCompressCancelled() {
		pageState = ACTION_START;
		setProcessingVisible(false);
	}

	@Override
	public void onCompressFailed(String filePath) {
        if(pageState == ACTION_PROCESSING && statsReporter != null){
            statsReporter.reportAction((byte) 6);
        }
		pageState = ACTION_START;
		// The state returns to START before the error dialog, so later Back presses take the START
		// path once the overlay is gone.
		showErrorDialog(filePath);
	}

	@Override
	public void onCompressSuccess(String originalFilePath, String resultFilePath) {
		DebugLog.d("CompressStandardFragment","onCompressingSuccess - originalFilePath:"+originalFilePath+",resultFilePath:"+resultFilePath);
        if(pageState == ACTION_PROCESSING && statsReporter != null){
            statsReporter.reportAction((byte) 5);
        }
		// The result view is added before the processing overlay is removed, so the bare list is
		// never shown between them.
		pageState = ACTION_FINISH;
		showResultView(true, originalFilePath, resultFilePath);

		setProcessingVisible(false);
	}

	@Override
	public void updateProgress(int arg1, long remainTime) {
		if(null != processingView){
			processingView.updatePercent(arg1, remainTime);
		}else {
			DebugLog.d("CompressStandardFragment", "mCompressProcessingView is null.");
		}

		// The reporter gets every progress value even when no overlay exists.
		if(statsReporter != null){
			statsReporter.setProgress(arg1);
		}
	}

	public void showStopDialog() {
		new CmDialogBuilder(n())
				.setMessage(R.string.compress_stop_message)
				.setOnCancelListener(new StopDialogCancelListener(this))
				.setNegativeButton(n().getString(R.string.compress_dialog_cancel),
						new StopDialogNegativeListener(this))
				.setPositiveButton(n().getString(R.string.compress_dialog_stop),
						new StopDialogPositiveListener(this)).show();
		// A stop-dialog report (1) is sent each time the dialog is shown.
		StopDialogReporter.create((byte) 1).report();
	}

	public void showErrorDialog(String filePath) {
		// The message comes from the application context, with no format arguments.
		String msg = getFormattedString(R.string.compress_failed_message);
		new CmDialogBuilder(n())
				.setMessage(msg)
				.setOnCancelListener(new ErrorDialogCancelListener(this))
				.setPositiveButton(n().getString(R.string.compress_dialog_ok).toUpperCase(),
						new ErrorDialogPositiveListener(this)).show();
		ErrorDialogReporter.create((byte) 1).report();
	}

	/**
	 * Each field is the remainder after the larger unit: 3,725,000 ms gives 1 h, 62−60 = 2 min,
	 * 3725−3720 = 5 s, so "01:02:05"; hours do not wrap, so 90,000,000 ms gives "25:00:00".
	 */
	private static String formatDuration(long millis) {
		return String.format("%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(millis),
				TimeUnit.MILLISECONDS.toMinutes(millis) -
						TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
				TimeUnit.MILLISECONDS.toSeconds(millis) -
						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
		);
	}

	/**
	 * Compares year, month and day in the default time zone, so 23:59 and 00:01 of the next day
	 * return false.
	 */
	private static boolean isSameDay(long time) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(System.currentTimeMillis());
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(time);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
				&& c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
	}
}
