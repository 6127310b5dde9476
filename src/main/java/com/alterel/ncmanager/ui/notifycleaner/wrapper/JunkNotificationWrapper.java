/*
 * A notification-list fragment for mode 1. It loads notifications from NotificationServiceClient
 * in pages of ten, shows them in a swipeable list with a header and a loading footer, and lets the
 * user open an item or clear everything with a fan-cleaner animation. onCreateView builds the
 * screen in a fixed order: setupState, then initHeader (which also builds the list, the overlay
 * container and the cleaner), then initMainButton, then bindDataListener. Each load runs through
 * onLoad, which packs a has-more flag and the built items into an array and posts it to
 * messageHandler. Shared flags such as cleanRunning, clearingAll and dataLoading coordinate the
 * loading, cleaning and lifecycle callbacks. NotificationStats receives reports along the way.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.config.NotificationCenter;
import com.alterel.config.NotificationHost;
import com.alterel.config.NotifyBeanListener;
import com.alterel.config.OverlayController;
import com.alterel.entity.CMNotifyBean;
import com.alterel.entity.ItemInfo;
import com.alterel.entity.NotifyEntry;
import com.alterel.ncmanager.R;
import com.alterel.ncmanager.core.NotificationServiceClient;
import com.alterel.ncmanager.data.card.CardStyle;
import com.alterel.ncmanager.data.link.NotifyLinkUtil;
import com.alterel.ncmanager.data.report.DataLogger;
import com.alterel.ncmanager.data.report.NotifyActionReporter;
import com.alterel.ncmanager.ui.notifycleaner.NotificationStats;
import com.alterel.ncmanager.ui.notifycleaner.adapter.NCJunkListAdapter;
import com.alterel.ncmanager.ui.notifycleaner.state.SelectionState;
import com.alterel.ncmanager.ui.notifycleaner.view.fancleaner.CMLoadingView;
import com.alterel.ncmanager.ui.notifycleaner.view.fancleaner.NotificationCleaner;
import com.alterel.ncmanager.ui.notifycleaner.view.swipe.NCSwipeableListView;
import com.alterel.ncmanager.ui.notifysettings.NCDisturbSettingsActivity;
import com.alterel.ncmanager.ui.webview.NCWebActivity;
import com.alterel.ncmanager.util.DisplayUtils;
import com.alterel.ncmanager.util.SystemUtils;
import com.alterel.ncmanager.util.concurrent.BackgroundThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class JunkNotificationWrapper extends NCBaseFragment {
    /**
     * Accent color read from CardStyle by hasCloudData; a value of -1 makes the fragment use the
     * default header instead of the cloud one.
     */
    private int cloudBgColor;
    String cloudImageUrl;
    /**
     * Holds the fixed notification count and a per-mode "has more" flag. checkHasMore sets the
     * flag, hasMoreData reads it and clearAll clears it.
     */
    SelectionState junkCounter;
    private TextView headerTitle;
    private ImageView headerIcon;
    private FrameLayout listContainer;
    protected View interceptView;
    protected View emptyView;
    protected View mainButton;
    protected CMLoadingView loadingView;
    private NotificationCleaner cleanerView;
    ViewGroup shaderBg;
    NCSwipeableListView listView;
    protected NCJunkListAdapter listAdapter;
    protected NotificationStats statsReporter;
    NotifyBeanListener configStore;
    /**
     * Set to false in setupState and to true by finishWithAnimation. Once true, showList and
     * showEmpty stop changing the list views, and the resume, pause and unbind logic depends on it
     * together with the container's visibility.
     */
    protected boolean cleanRunning;
    /**
     * True only while finishWithAnimation runs its body; allowsBackPress refuses back presses
     * during that window.
     */
    protected boolean cleaningUp;
    private static final String LOG_TAG = "NCBlackListActivity" ;
    private View rootView;
    private ViewStub emptyViewStub;
    private TextView emptyTextView = null;
    private ValueAnimator cleanAnimator;
    private ValueAnimator shaderAnimator;
    private AtomicBoolean reloadPending = new AtomicBoolean(false);
    private View headerView;
    /**
     * Computed in setupState as screen width * 384 / 720, so a 1080 px wide screen gives 576 px.
     * It sizes the list header and the loading view's top margin, so setupState must run before
     * initHeader.
     */
    private int headerHeight;
    private View footerLoadingView;
    /**
     * Message codes 1 and 2 are handled in onMessage and dropped by removePendingMessages; they
     * are separate from the 2001 timer message.
     */
    private final int msgUpdateList = 1;
    private final int msgAutoClose = 2;
    /**
     * Cleared on every resume by resetFlags; onDestroyView reports click result 2 when it is true
     * and 1 otherwise.
     */
    boolean pendingRefresh;
    /**
     * Makes startCleanNotification run clearAll only once until beginClean resets it to false.
     */
    private boolean clearingAll;
    boolean resumeAllowed = true;
    private boolean firstResume = true;
    /**
     * Set true by checkLoadAllowed at the start of every load, even one that is then refused;
     * loadMoreIfNeeded does nothing while it is true.
     */
    boolean dataLoading;
    /**
     * Posted to messageHandler by onResultAction; removing it before posting keeps only one
     * pending copy for action 2.
     */
    private Runnable emptyCheckTask = new DeferredLoadRunnable(this);

    /**
     * The tag is stored in the fragment arguments under "from_tag" before the fragment is
     * returned.
     */
    public static JunkNotificationWrapper newInstance(int fromTag) {
        JunkNotificationWrapper fragment = new JunkNotificationWrapper();
        Bundle arguments = new Bundle();
        arguments.putInt("from_tag", fromTag);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean listener is fetched once here and kept for the fragment's lifetime.
        configStore = NotificationCenter.getInstance().getHost().getBeanListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initHeader creates listAdapter through initList, and initMainButton
        // calls listAdapter.setOnGetViewListener, so swapping them would leave the adapter null.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.nc_fragment_listpage_junk, container, false);
        setupState();
        initHeader();
        initMainButton();
        bindDataListener();
        return rootView;
    }

    /**
     * notifyMode and settings must be set before applyModeFlags and the stats calls, because both
     * read them. The controller is paused here without the null check used elsewhere.
     */
    private void setupState() {
        notifyMode = 1;
        settings = NotificationCenter.getInstance().getSortHelper();
        applyModeFlags();
        statsReporter = new NotificationStats();
        junkCounter = new SelectionState(getAppContext());
        dataLoading = false;
        firstResume = true;
        cleanRunning = false;
        headerHeight = SystemUtils.getScreenWidth(getAppContext()) * 384 / 720;
        statsReporter.setClickType((byte) notifyMode);
        getNcController().pause();
    }

    /**
     * Source tags 5, 6, 7, 8 and 9 mark the sort settings dirty; any other tag leaves them as they
     * are. setCleanerEnabled later clears the flag.
     */
    private void applyModeFlags() {
        if (getFromTag() == 5 ||
                getFromTag() == 6 ||
                getFromTag() == 9 ||
                getFromTag() == 7 ||
                getFromTag() == 8) {
            settings.setDirty(true);
        }
    }

    /**
     * initList runs first so the list exists before the overlay container and the cleaner are set
     * up. The loading view is pushed down by headerHeight so the header stays visible while it
     * shows, and the intercept view gets a click listener so that it consumes taps whenever it is
     * visible.
     */
    private void initHeader() {
        bindClickById(rootView, R.id.notification_clean_layout_header_back);
        initSettingsButton();
        headerTitle = (TextView) rootView.findViewById(R.id.notification_clean_layout_header_back_title);
        headerTitle.setText(R.string.tools_avoid_bother_new);
        initList();
        initListContainer();
        initCleaner();
        loadingView = (CMLoadingView) rootView.findViewById(R.id.cm_loading_view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = headerHeight;
        loadingView.setLayoutParams(params);
        interceptView = rootView.findViewById(R.id.cm_loading_intercept_view);
        interceptView.setOnClickListener(new JunkItemClickNoOp(this));
    }

    /**
     * Besides the base binding, the clicked view is kept as headerIcon so resetHeaderIcon can
     * later change its image and padding.
     */
    @Override
    protected void bindClickById(View rootView, int id) {
        super.bindClickById(rootView, id);
        headerIcon = (ImageView) rootView.findViewById(id);
    }

    private void initSettingsButton() {
        rootView.findViewById(R.id.notification_clean_layout_header_settings).setOnClickListener(new ExtraClickListener(this));
    }

    /**
     * Opens the settings screen with request code 16 and reports action 3 for the current source
     * tag and mode.
     */
    protected void openSettings() {
        NCDisturbSettingsActivity.startForResult(this, 16, 1, notifyMode);
        statsReporter.reportAction(3, getFromTag(), notifyMode);
    }

    /**
     * The main button stays hidden until showList makes it visible, so an empty or still-loading
     * list never offers it.
     */
    private void initMainButton() {
        mainButton = rootView.findViewById(R.id.notification_clean_layout_main_btn);
        mainButton.setVisibility(View.GONE);
        mainButton.setOnClickListener(new MainButtonClickListener(this));
        listAdapter.setOnGetViewListener(new ItemBoundListener(this));
    }

    /**
     * The header is added as non-selectable and before initList calls setAdapter, since older
     * ListView versions reject header views added after the adapter is set. Its height is
     * headerHeight.
     */
    protected void addListHeader() {
        if (hasCloudData()) {
            inflateCloudHeader();
        } else {
            inflateDefaultHeader();
        }
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        headerView.setLayoutParams(params);
        headerView.setOnClickListener(new StatsClickListener(this));
        listView.addHeaderView(headerView, null, false);
    }

    /**
     * Besides answering, this caches cloudImageUrl and cloudBgColor for inflateCloudHeader. Both a
     * non-null path and a color other than -1 are required.
     */
    private boolean hasCloudData() {
        cloudImageUrl = CardStyle.getBackgroundPath();
        cloudBgColor = CardStyle.getAccentColor();
        return cloudImageUrl != null && cloudBgColor != -1;
    }

    private void inflateDefaultHeader() {
        headerView = LayoutInflater.from(getAppContext()).inflate(R.layout.ncmanager_mountain_headerview_junk, listView, false);
    }

    /**
     * The image spans the screen width and is width / 3.3 tall, so a 1080 px screen gives 327 px.
     * The URL is stored as the view's tag before JunkItemHolder is posted to the background
     * thread, and an image that already has a tag is not posted again.
     */
    private void inflateCloudHeader() {
        headerView = LayoutInflater.from(getAppContext()).inflate(R.layout.ncmanager_mountain_headerview_junk_cloud_bg, listView, false);
        ImageView cloudImage = (ImageView) headerView.findViewById(R.id.iv_cloud_image);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cloudImage.getLayoutParams();
        float width = SystemUtils.getScreenWidth(getAppContext());
        layoutParams.width = (int) (width);
        layoutParams.height = (int) (width / 3.3f);
        headerView.setBackgroundColor(cloudBgColor);
        if (cloudImage.getTag() == null) {
            cloudImage.setTag(cloudImageUrl);
            BackgroundThread.post(new JunkItemHolder(this, cloudImage));
        }

    }

    /**
     * Makes the list container fully visible and opaque, then runs showCloseAnimation with the
     * source byte.
     */
    void showFinishAnimation(boolean clean2List, byte from, int running_tip, long counts, long duration) {
        listContainer.setVisibility(View.VISIBLE);
        listContainer.setAlpha(1.0f);
        showCloseAnimation(from);
    }

    /**
     * Does nothing until both header views exist. The padding, converted from dp, is applied only
     * when a context is available, but the title is hidden and the icon is replaced either way.
     */
    private void resetHeaderIcon() {
        if (headerIcon == null || headerTitle == null) {
            return;
        }
        headerTitle.setVisibility(View.INVISIBLE);
        if(getAppContext()!=null){
            int left = DisplayUtils.dpToPx(getAppContext(),14);
            int right = DisplayUtils.dpToPx(getAppContext(),10);
            int top = DisplayUtils.dpToPx(getAppContext(),14);
            int bottom = DisplayUtils.dpToPx(getAppContext(),14);
            headerIcon.setPadding(left, top, right, bottom);
        }
        headerIcon.setImageResource(R.drawable.notificationcleaner_icon_right_refresh_close);
    }

    /**
     * Codes 1 and 2 dismiss the visible swiped item, and 2 also stops the wobble first. Code 2001
     * is the delayed message from scheduleAutoClose and reports event 7.
     */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 1:
                messageHandler.removeMessages(msgUpdateList);
                listView.dismissVisibleItem();
                break;
            case 2:
                stopList();
                messageHandler.removeMessages(msgAutoClose);
                listView.dismissVisibleItem();
                break;
            case 2001:
                NotificationCenter.getInstance()
                        .getEventHelper().reportEvent(7);
                break;
        }
    }

    /**
     * With access granted, the clean is deferred to a JunkRefreshCallback registered on the host;
     * without it, startCleanup runs at once.
     */
    protected void onCleanRequested() {
        if (NotificationCenter.getInstance().getHost().getNotificationHost().isAccessGranted()) {
            NotificationCenter.getInstance().getHost().getNotificationHost().
                    registerActivityCallback(getActivity(), new JunkRefreshCallback(this));
        } else {
            startCleanup();
        }
    }

    /**
     * Starts the clean sequence and reports action 2.
     */
    final void startCleanup() {
        onCleanAllClicked();
        statsReporter.reportAction(2, getFromTag(), notifyMode);
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseResources();
    }

    /**
     * The controller is cleared, the timer is cancelled and the list visibility is reported before
     * stats are sent. The main button's vertical translation is reset to zero so it starts from
     * its normal place next time.
     */
    private void releaseResources() {
        OverlayController controller = getNcController();
        if (controller != null) {
            controller.clear();
        }
        cancelAutoClose();
        reportVisibility();
        statsReporter.onNotify(false, cleanRunning, getFromTag(), 1);

        if(mainButton!=null){
            mainButton.setTranslationY(0);
        }
    }

    /**
     * Delegates to the sort settings; the result decides the welcome item in initWelcomeItem and
     * whether showEmptyView draws the empty view.
     */
    protected boolean isWelcomeShown() {
        return settings.isReady();
    }

    /**
     * On the first resume the controller is destroyed and no timer starts. Later resumes schedule
     * the 2001 timer only when none is queued, which avoids stacking duplicates. After a clean,
     * with the container visible, the controller is reset.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetFlags();
        statsReporter.activate();
        OverlayController controller = getNcController();
        if (firstResume) {
            firstResume = false;
            if (controller != null) {
                controller.destroy();
            }
        } else if (!messageHandler.hasMessages(2001)) {
            scheduleAutoClose();
        }
        if (cleanRunning && listContainer.getVisibility() == View.VISIBLE) {
            if (controller != null) {
                controller.reset();
            }
        }
    }

    /**
     * Mirrors onResume: after a finished clean, with the container visible, the controller is
     * refreshed.
     */
    @Override
    public void onPause() {
        super.onPause();
        OverlayController controller = getNcController();
        if (cleanRunning && listContainer.getVisibility() == View.VISIBLE) {
            if (controller != null) {
                controller.refresh();
            }
        }
    }

    private void resetFlags() {
        pendingRefresh = false;
        resumeAllowed = true;
    }

    /**
     * Ends the stats session, records 2 as the click result when pendingRefresh is true and 1
     * otherwise, then flushes the click stats.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelAutoClose();
        hideShader();
        statsReporter.endSession(cleanRunning, notifyMode);
        statsReporter.setClickResult(pendingRefresh ?
                (byte) 2 : (byte) 1);
        statsReporter.flushClicks();
    }

    /**
     * Posted only after a clean load, from loadPageData.
     */
    private void postRefreshTask() {
        BackgroundThread.post(new CleanTimeRunnable(this));
    }

    /**
     * Animations and messages are cancelled before the service listener is cleared and the service
     * is unbound. The controller gets the mode before super.onDestroy, and the adapter cache and
     * loading view are released after it.
     */
    @Override
    public void onDestroy() {
        cancelAll();
        NotificationServiceClient.getInstance().clearListener();
        NotificationServiceClient.getInstance().unbindService();
        OverlayController controller = getNcController();
        if (controller != null) {
            controller.setMode(notifyMode);
        }
        super.onDestroy();
        listAdapter.clearCache();
        if (loadingView != null) {
            loadingView.stop();
        }
    }

    /**
     * The welcome item, header and footer are all attached before setAdapter. Item clicks go
     * through ItemActionBridge and swipe dismissals through SwipeDismissListener.
     */
    private void initList() {
        listView = (NCSwipeableListView) rootView.findViewById(R.id.notification_clean_layout_main_list);
        listView.setEnableTop(false);
        listView.setEnableBottom(true);
        listAdapter = new NCJunkListAdapter(getAppContext());
        initWelcomeItem();
        addListHeader();
        initFooter();
        listView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new ItemActionBridge(this));
        listView.setOnDismissCallback(new SwipeDismissListener(this));
    }

    /**
     * Flags the bean under the current mode through the service client.
     */
    protected void dismissNotification(CMNotifyBean cmNotifyBean) {
        NotificationServiceClient.getInstance().addNotifyFlag(cmNotifyBean, notifyMode);
    }

    /**
     * The guide item's count field holds a string resource id, not a number. The guide is enabled
     * only when isWelcomeShown is true and is created with type 1.
     */
    private void initWelcomeItem() {
        if (isWelcomeShown()) {
            listAdapter.setGuideEnabled(true);
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.name = getString(R.string.notification_disturb_welcome_item_junk_title);
            itemInfo.count = R.string.notification_disturb_welcome_item_card_junk_title;
            NotifyEntry guideItem = listAdapter.createGuideItem(itemInfo, 1);
            listAdapter.updateGuideItem(guideItem);
        } else {
            listAdapter.setGuideEnabled(false);
        }
    }

    /**
     * An adapter with zero real entries cancels event 7; any other count clears the notification
     * for this mode instead.
     */
    final void refreshNotifyStatus() {
        if (listAdapter.getRealCount() == 0) {
            NotificationCenter.getInstance().getEventHelper().cancelEvent(7);
        } else {
            NotificationCenter.getInstance().getEventHelper().clearNotify(notifyMode);
        }
    }

    /**
     * Without a controller nothing is attached and no binding is posted. With one, the header and
     * list container are handed to it, and BindManagerRunnable is posted to the background thread.
     */
    private void initListContainer() {
        listContainer = (FrameLayout) rootView.findViewById(R.id.main_fragment_list);
        OverlayController controller = getNcController();
        if (controller != null) {
            controller.addToContainer(rootView.findViewById(R.id.notification_clean_layout_header), listContainer, (ViewGroup) rootView, getContext(),getFromTag());
            BackgroundThread.post(new BindManagerRunnable(this, controller));
        }
        reloadPending.set(false);
    }

    /**
     * The shader stays hidden until beginClean fades it in. The no-op click listener makes the
     * cleaner view take taps instead of letting them reach the views beneath it.
     */
    private void initCleaner() {
        cleanerView = (NotificationCleaner) rootView.findViewById(R.id.notification_cleaner);
        shaderBg = (ViewGroup) rootView.findViewById(R.id.notification_cleaner_shader_bg);
        shaderBg.setVisibility(View.GONE);
        initShaderBackground();
        cleanerView.setCameraPosition(0, 0);
        cleanerView.setOnClickListener(new WrapperClickNoOp(this));
    }

    /**
     * Builds a radial gradient from opaque white through semi-transparent white to fully
     * transparent, with a radius of half the screen width (540 px on a 1080 px screen). The API 16
     * check exists because View.setBackground was added in that level.
     */
    private void initShaderBackground() {
        int width = SystemUtils.getScreenWidth(getAppContext());
        int white = 0xffffffff;
        int ringColor = 0xcdffffff;
        GradientDrawable backgroundShader = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{white, ringColor, 0x00ffffff});
        backgroundShader.setGradientRadius(
                width * 0.5f
        );
        backgroundShader.setGradientCenter(0.5f, 0.5f);
        backgroundShader.setCornerRadius(0.0f);
        backgroundShader.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        if (Build.VERSION.SDK_INT >= 16) {
            shaderBg.setBackground(backgroundShader);
        } else {
            shaderBg.setBackgroundDrawable(backgroundShader);
        }
    }

    /**
     * If the service is alive, a change listener is registered directly. Otherwise the current
     * data is cleared and a callback is set on the client.
     */
    private void bindDataListener() {
        if (NotificationServiceClient.getInstance().isServiceAlive()) {
            NotificationServiceClient.getInstance().registerListener(new WrapperChangeListener(this));
        } else {
            DataLogger.log(LOG_TAG, "datalistener not bind ");
            getListener().onDataClear();
            NotificationServiceClient.getInstance().setListener(new WrapperServiceCallback(this));
        }
    }

    /**
     * Id 10 is recorded for any mode before the mode filter. Other ids matter only for this
     * fragment's mode, and ids 1 and 4 cancel the pending 2001 timer.
     */
    void onNotifyEvent(int mode, int id) {
        if (id == 10) {
            NotificationCenter.getInstance().
                    getEventHelper().recordEvent(mode);
        }
        if (mode != notifyMode) {
            return;
        }
        if (id == 4 ||
                id == 1) {
            cancelAutoClose();
        }
    }

    /**
     * Action 1 refreshes the list and queues the empty check only if the list is now empty. Action
     * 2 always queues it, after removing any copy already waiting.
     */
    @Override
    protected void onResultAction(int action) {
        if (action == 1) {
            listAdapter.notifyDataSetChanged();
            if (listAdapter.isEmpty()) {
                messageHandler.post(emptyCheckTask);
            }
        } else if (action == 2) {
            messageHandler.removeCallbacks(emptyCheckTask);
            messageHandler.post(emptyCheckTask);
        }
    }

    /**
     * Entries without a notification are skipped, and null package names in the list are ignored.
     * The inner loop stops at the first match, so each entry is removed at most once. With all =
     * ["a", null] and entries for "a" and "b", only "a" is removed and true is returned.
     */
    @Override
    protected boolean handleClosedPackages(ArrayList<String> all) {
        boolean needUpdate = false;
        List<NotifyEntry> items = listAdapter.getItems();
        Iterator itemIterator = items.iterator();
        while (itemIterator.hasNext()) {
            NotifyEntry item = (NotifyEntry) itemIterator.next();
            if (item.notification == null) {
                continue;
            }
            for (String next : all) {
                if (next == null || !next.equals(item.notification.packageName)) {
                    continue;
                }
                itemIterator.remove();
                needUpdate = true;
                break;
            }
        }
        return needUpdate;
    }

    /**
     * Only clean (full) loads show the loading view and the intercept overlay; paging loads show
     * nothing here.
     */
    @Override
    protected void onPreLoad(boolean clean) {
        if (clean) {
            loadingView.show();
            interceptView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The base class receives only the first two arguments, so the trailing tokens are not
     * forwarded. A refused load returns before any query but after dataLoading was set.
     */
    @Override
    protected void onLoad(boolean setFrom, long cached, Object... token) {
        super.onLoad(setFrom, cached);
        if (!checkLoadAllowed()) {
            return;
        }
        Object[] result = loadPageData(setFrom, cached);
        postLoadResult(setFrom, result);
    }

    @Override
    protected void onPostLoad(boolean clean) {
        if (clean) {
            loadingView.hide();
            interceptView.setVisibility(View.GONE);
        }
    }

    /**
     * dataLoading is set before the check, so a refused load still blocks loadMoreIfNeeded.
     */
    private boolean checkLoadAllowed() {
        dataLoading = true;
        return !isStoppedOrFinishing();
    }

    /**
     * The displayed count goes to the click count, and the service level for this mode goes to the
     * click source.
     */
    private void updateStats(int size) {
        int notificationCount = NotificationServiceClient.getInstance().
                getLevel(notifyMode);
        statsReporter.setClickCount(size);
        statsReporter.setClickSource(notificationCount);
    }

    /**
     * The fixed count in junkCounter is updated on every clean load, but stats are reported only
     * when the page is non-empty.
     */
    private void reportListStats(List<CMNotifyBean> result) {
        int realCount = getNotificationCount();
        junkCounter.setFixedValue(realCount);
        if (result == null || result.isEmpty()) {
            return;
        }
        updateStats(realCount);
    }

    protected int getNotificationCount() {
        return NotificationServiceClient.getInstance().getSize(notifyMode);
    }

    /**
     * The query asks for 11 rows to detect a next page. With 11 rows, index 10 is removed and
     * hasMore is true; with 7 rows hasMore is false. A null result counts as more data, so a later
     * scroll can retry. Only one element is removed, so a result larger than 11 keeps more than
     * ten.
     */
    private boolean checkHasMore(List<CMNotifyBean> result) {
        boolean hasMore;
        if (result != null) {
            if (result.size() >= 11) {
                result.remove(10);
                hasMore = true;
            } else {
                hasMore = false;
            }
        } else {
            hasMore = true;
        }
        junkCounter.setSelected(notifyMode, hasMore);
        return hasMore;
    }

    /**
     * The array holds the has-more flag at index 0 and the adapter-built items at index 1. The
     * stats report and refresh task run only for clean loads.
     */
    private Object[] loadPageData(boolean clean, long cached) {
        Object[] data = new Object[2];
        List<CMNotifyBean> result = queryBeans(cached);
        data[0] = checkHasMore(result);
        if (clean) {
            reportListStats(result);
            postRefreshTask();
        }
        DataLogger.log(LOG_TAG, "load data ,date size = " + (result == null ? -1 : result.size()) + ",all size = ");

        data[1] = listAdapter.buildItems(clean, result);
        return data;
    }

    /**
     * Requests one page of 10 plus one probe row. cached acts as the paging cursor;
     * loadMoreIfNeeded passes the last notification's time.
     */
    protected List<CMNotifyBean> queryBeans(long cached) {
        return NotificationServiceClient.getInstance().
                getPageNotifications(notifyMode, 10 + 1, cached);
    }

    /**
     * The result array arrives as the varargs array itself, so LoadResultRunnable receives exactly
     * the two slots built in loadPageData.
     */
    private void postLoadResult(boolean setFrom, Object... token) {
        messageHandler.post(new LoadResultRunnable(this, token, setFrom));
    }

    /**
     * Paging loads only update the items. Clean loads also start the 2001 timer if the fragment is
     * not resumed, then choose between the empty state and the list.
     */
    protected void onDataLoaded(List<NotifyEntry> newData, boolean setFrom) {
        listAdapter.setItems(newData, setFrom);
        if (!setFrom) {
            return;
        }
        if (!isResumed()) {
            scheduleAutoClose();
        }
        if (listAdapter.isEmpty()) {
            showEmpty();
        } else {
            showList();
        }
    }

    /**
     * The delay comes from the filter helper, given null and Integer.MAX_VALUE; the message 2001
     * is handled in onMessage.
     */
    private void scheduleAutoClose() {
        long minVisibility = Integer.MAX_VALUE;
        long delay = NotificationCenter.getInstance().getFilterHelper().resolveDelay(null, minVisibility);
        messageHandler.sendEmptyMessageDelayed(2001, delay);
    }

    private void cancelAutoClose() {
        messageHandler.removeMessages(2001);
    }

    /**
     * Skipped once a clean has run. The list container is kept invisible while the list and main
     * button are shown and the empty view is hidden.
     */
    private void showList() {
        if (cleanRunning) {
            return;
        }
        statsReporter.onEventStart(getFromTag(), notifyMode);
        listContainer.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        mainButton.setVisibility(View.VISIBLE);
        hideEmptyView();
    }

    /**
     * After a clean the list views are left alone, but checkEmptyView still runs in both cases.
     */
    private void showEmpty() {
        if (!cleanRunning) {
            listContainer.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            mainButton.setVisibility(View.GONE);
        }
        checkEmptyView();
    }

    /**
     * The empty view is hidden while a clean has run, the cleaner is animating or the overlay
     * container is visible; otherwise it is shown without forcing.
     */
    private void checkEmptyView() {
        if (cleanRunning || isCleanerBusy() || listContainer.getVisibility() == View.VISIBLE) {
            hideEmptyView();
        } else {
            showEmptyView(false);
        }
    }

    /**
     * The empty view is drawn only when no welcome item is shown or when forced, and forcing also
     * hides the button and empties the adapter. The stub is inflated once; a non-null
     * emptyViewStub marks it as done. After inflation, ViewStub.setVisibility applies to the
     * inflated view.
     */
    private void showEmptyView(boolean forceEmptysetting) {
        if (!isWelcomeShown() || forceEmptysetting) {

            if (forceEmptysetting) {
                mainButton.setVisibility(View.GONE);
                listAdapter.clearItems();
            }

            if (emptyViewStub == null) {
                emptyViewStub = (ViewStub) rootView.findViewById(R.id.empty_view_stub);
                emptyViewStub.inflate();
                emptyView = rootView.findViewById(R.id.notification_empty_view);
                emptyTextView = (TextView) rootView.findViewById(R.id.notification_clean_empty_temp_tv);

            }
            if (emptyView == null || emptyTextView == null) {
                return;
            }
            adjustEmptyPadding();
            emptyViewStub.setVisibility(View.VISIBLE);
            interceptView.setVisibility(View.VISIBLE);
            emptyTextView.setText(getAppContext().getString(R.string.notification_disturb_message_empty_none_r1));
        }
    }

    /**
     * Applies the nc_empty_padding_bottom dimension as the top padding of the empty view.
     */
    protected void adjustEmptyPadding() {
        emptyView.setPadding(0, getAppContext().getResources().getDimensionPixelOffset(R.dimen.nc_empty_padding_bottom), 0, 0);
    }

    /**
     * Safe to call before the stub was ever inflated; the intercept view is hidden either way.
     */
    private void hideEmptyView() {
        if (emptyViewStub != null) {
            emptyViewStub.setVisibility(View.GONE);
        }
        interceptView.setVisibility(View.GONE);
    }

    /**
     * Positions outside 0 to getCount()-1 are ignored. Entries with status 0 add their package
     * name to the report. The dirty flag is then cleared, action 4 is reported, and handling moves
     * on to handleItemClick.
     */
    @TargetApi(18)
    void onItemSelected(int position) {
        if (position < 0) {
            return;
        }
        if (position >= listAdapter.getCount()) {
            return;
        }
        if (position > -1) {
            NotifyActionReporter reporter = new NotifyActionReporter();
            reporter.setAction((byte) 2);
            reporter.setSource((byte) notifyMode);
            NotifyEntry entry = listAdapter.getItem(position);
            if (entry == null) {
                return;
            }
            if (entry.status == 0) {
                String packageName = String.valueOf(entry.notification.packageName);
                if (!TextUtils.isEmpty(packageName)) {
                    reporter.setPackageName(packageName);
                }
            }
            reporter.report();
            setCleanerEnabled();
            statsReporter.reportAction(4, getFromTag(), notifyMode);
            handleItemClick(entry);
        }
    }

    /**
     * For status 0 the pending intent and package name are read before removeItem, so they are
     * still available afterwards. The removal is flagged to the service. If that leaves exactly
     * five real rows, the next page loads; if it leaves none, finishWithAnimation runs with source
     * 3. Link entries open in NCWebActivity, and others post NotifyClickRunnable. Other statuses
     * notify the host and report action 8.
     */
    @TargetApi(18)
    protected void handleItemClick(NotifyEntry entry) {
        if (entry == null) {
            return;
        }
        if (entry.status == 0) {
            PendingIntent pendingIntent = entry.notification.getCachedPendingIntent();
            String packageName = String.valueOf(entry.notification.packageName);
            listAdapter.removeItem(entry);
            NotificationServiceClient.getInstance().addNotifyFlag(entry.notification, notifyMode);
            if (messageHandler.hasMessages(2001)) {
                refreshNotifyStatus();
            }
            checkAutoLoad();
            if (listAdapter.isEmpty()) {
                finishWithAnimation(false, false, (byte) 3, 1);
            }
            if (entry.notification != null && NotifyLinkUtil.isLink(entry.fileInfo)) {
                String link = NotifyLinkUtil.getLink(entry.fileInfo);
                NCWebActivity.open(getActivity(),link,entry.path);
                statsReporter.reportUserInfo();
            } else {
                BackgroundThread.post(new NotifyClickRunnable(this, entry, pendingIntent, packageName));
            }

        } else {
            NotificationHost activityCallback =
                    NotificationCenter.getInstance().getHost().getNotificationHost();
            if (activityCallback != null) {
                activityCallback.onActivityCreated(getActivity());
            }
            statsReporter.reportAction(8, getFromTag(), notifyMode);
        }
    }

    /**
     * Returns early if the list was never built. The controller is told the activity is entering
     * the clean state before the button animation starts.
     */
    private void onCleanAllClicked() {
        DataLogger.log(LOG_TAG, "notification cleaner is click");
        if (listAdapter == null) {
            return;
        }
        final OverlayController controller = getNcController();
        if (controller != null) {
            controller.updateForActivity(true, getActivity());
        }
        startCleanAnimation();
    }

    /**
     * Cancels any running animation, then animates from 0 to twice the button height; a 144 px
     * button gives 0 to 288.
     */
    private void startCleanAnimation() {
        cancelCleanAnimation();
        cleanAnimator = ValueAnimator.ofFloat(0, mainButton.getHeight() * 2);
        cleanAnimator.addUpdateListener(new TranslationUpdateListener(this));
        cleanAnimator.addListener(new CleanAnimatorListener(this));
        cleanAnimator.start();
    }

    /**
     * Ignored while clearingAll is already set, so repeated calls clear only once.
     */
    final void startCleanNotification() {
        DataLogger.log(LOG_TAG, "notification cleaner startCleanNotification");
        if (clearingAll) {
            return;
        }
        clearingAll = true;
        clearAll();
    }

    /**
     * Clears the dirty flag, empties the adapter and the notification bar, and drops the has-more
     * flag so scrolling cannot load more pages.
     */
    final void clearAll() {
        DataLogger.log(LOG_TAG, "clear all");
        setCleanerEnabled();
        listAdapter.clearItems();
        clearNotificationBar();
        junkCounter.clearSelected(notifyMode);
    }

    /**
     * Cancels event 7 and passes the current time in milliseconds to setDelay for this mode.
     */
    protected void clearNotificationBar() {
        long flag = System.currentTimeMillis();
        NotificationCenter.getInstance().getEventHelper().cancelEvent(7);
        DataLogger.log(LOG_TAG, "clear notification bar");
        NotificationServiceClient.getInstance().setDelay(notifyMode, flag);
        DataLogger.log(LOG_TAG, "clear notification data");
    }

    protected boolean isCleanerBusy() {
        return cleanerView != null && cleanerView.isCleaning();
    }

    /**
     * The shader is made visible after its 0 to 1 animation starts, with ShaderAlphaListener
     * applying each value.
     */
    private void startShaderFadeIn() {
        shaderAnimator = ValueAnimator.ofFloat(0, 1.0f);
        shaderAnimator.addUpdateListener(new ShaderAlphaListener(this));
        shaderAnimator.start();
        shaderBg.setVisibility(View.VISIBLE);
    }

    /**
     * A running shader animation is cancelled first so two animators never drive the shader at
     * once; ShaderHideListener handles the end.
     */
    final void startShaderFadeOut() {
        if (shaderAnimator != null) {
            shaderAnimator.cancel();
        }
        shaderAnimator = ValueAnimator.ofFloat(1.0f, 0);
        shaderAnimator.addUpdateListener(new ShaderFadeListener(this));
        shaderAnimator.addListener(new ShaderHideListener(this));
        shaderAnimator.start();
    }

    /**
     * Resets clearingAll so a later clean can run again. The adapter count, together with its
     * per-mode value, goes to both the cleaner and FanCleanListener.
     */
    final void beginClean() {
        clearingAll = false;
        int itemCount = listAdapter.getCount();
        long countForMode = getCountForMode(itemCount);
        cleanerView.start(new FanCleanListener(this, countForMode, itemCount), countForMode);
        startShaderFadeIn();
    }

    /**
     * Any current wobble is cancelled before a new one starts.
     */
    final void onCleanFinished() {
        stopList();
        listView.startWobble();
    }

    /**
     * cleanRunning stays true from here on, which locks showList and showEmpty. Pending messages
     * and the wobble are stopped and the button is hidden. The overlay is released unless
     * keepOverlay is set.
     */
    protected void finishWithAnimation(boolean keepOverlay, boolean clean2List, byte from, int runningTip) {
        getNcController().prepareExit();
        cleaningUp = true;
        statsReporter.flushClicks();
        cleanRunning = true;
        removePendingMessages();
        stopList();
        mainButton.setVisibility(View.GONE);
        releaseOverlay(keepOverlay);
        cleaningUp = false;
        // Wait for the overlay animation before showing the result, if one is running
        if (getNcController().isAnimating()) {
            getNcController().runAfterAnimation(new FinishAnimationCallback(this, clean2List, from, runningTip));
        } else {
            showFinishAnimation(clean2List, from, runningTip, 450L, 300L);
        }
    }

    /**
     * With keepOverlay true, or without a controller, the overlay keeps its current activity
     * state.
     */
    private void releaseOverlay(boolean keepOverlay) {
        OverlayController controller = getNcController();
        if (controller != null && !keepOverlay) {
            controller.updateForActivity(false, getActivity());
        }
    }

    /**
     * Reports visible only when the container exists and is VISIBLE; a missing container counts as
     * hidden.
     */
    private void reportVisibility() {
        boolean visible = listContainer != null && listContainer.getVisibility() == View.VISIBLE;
        OverlayController controller = getNcController();
        if (controller != null) {
            controller.setListVisible(notifyMode, visible);
        }
    }

    /**
     * The header icon is reset only when the controller reports that it showed the clean result.
     * Action 6, the clean source and the current time are always recorded.
     */
    private void showCloseAnimation(byte from) {
        OverlayController controller = getNcController();
        if (controller != null && controller.showCleanResult(notifyMode, getActivity())) {
            resetHeaderIcon();
        }
        statsReporter.reportAction(6, getFromTag(), notifyMode);
        statsReporter.reportCleanResult(from, notifyMode);
        statsReporter.setCleanTime(System.currentTimeMillis());
    }

    private void cancelCleanAnimation() {
        if (cleanAnimator != null) {
            cleanAnimator.cancel();
        }
    }

    /**
     * Stops only the wobble; resetList also cancels swipe animations.
     */
    private void stopList() {
        listView.cancelWobble();
    }

    private void resetList() {
        listView.cancelWobble();
        listView.cancelSwipeAnimations();
    }

    private void removePendingMessages() {
        messageHandler.removeMessages(msgUpdateList);
        messageHandler.removeMessages(msgAutoClose);
    }

    /**
     * The cleaner is reset and the shader hidden only while a clean animation is running.
     */
    protected void hideShader() {
        if (isCleanerBusy()) {
            cleanerView.reset();
            shaderBg.setVisibility(View.GONE);
        }
    }

    /**
     * Used from onDestroy to stop the button animation, list animations, the shader and messages 1
     * and 2.
     */
    private void cancelAll() {
        cancelCleanAnimation();
        resetList();
        hideShader();
        removePendingMessages();
    }

    /**
     * The footer is added as non-selectable and starts GONE; ListScrollListener is attached here
     * for paging.
     */
    protected void initFooter() {
        View footer = LayoutInflater.from(getAppContext()).inflate(R.layout.ncmanager_footer_loading, listView, false);
        footerLoadingView = footer.findViewById(R.id.nc_footer_loading);
        setFooterVisible(false);
        listView.addFooterView(footer, null, false);
        listView.addOnScrollListeners(new ListScrollListener(this));
    }

    /**
     * Needs a next page and no load in progress. The footer is shown, then the next page is
     * requested as a non-clean load, using the last notification's time as the cursor.
     */
    final void loadMoreIfNeeded() {
        if (!hasMoreData() || dataLoading) {
            return;
        }
        showFooter();
        CMNotifyBean lastNotify = listAdapter.findLastNotify();
        if (lastNotify == null) {
            return;
        }
        runAsync(false, false, lastNotify.time,new Object[0]);
    }

    private boolean hasMoreData() {
        return junkCounter.isSelected(notifyMode);
    }

    /**
     * Triggers paging only when exactly five real entries remain, for example right after a click
     * removes the sixth.
     */
    protected boolean checkAutoLoad() {
        if (listAdapter.getRealCount() == 5) {
            loadMoreIfNeeded();
            return true;
        }
        return false;
    }

    private void showFooter() {
        if (footerLoadingView != null) {
            footerLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true makes the footer INVISIBLE, so it keeps its space; false makes it GONE.
     */
    final void setFooterVisible(boolean visible) {
        if (footerLoadingView != null) {
            if (visible) {
                footerLoadingView.setVisibility(View.INVISIBLE);
            } else {
                footerLoadingView.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Clears the dirty flag that applyModeFlags may have set.
     */
    protected void setCleanerEnabled() {
        settings.setDirty(false);
    }

    /**
     * Back is blocked while the cleaner animates or finishWithAnimation is running.
     */
    @Override
    public boolean allowsBackPress() {
        return !isCleanerBusy() && !cleaningUp;
    }

    /**
     * Unbinding on exit happens only after a clean, and only while the overlay container is
     * visible.
     */
    @Override
    protected boolean shouldUnbindOnExit() {
        return cleanRunning && listContainer.getVisibility() == View.VISIBLE;
    }

}
