/*
 * Shows the notifications held by NotifyStoreManager as a swipeable list. The user can clear them
 * all behind a cleaner animation, after which a result page replaces the list under an alternate
 * title theme. Data flows from the store into NotifyAdapter. Each removal, mark-read or clear is
 * pushed to MessagePrivacyNotifyService so the status-bar notification is refreshed or cancelled.
 * A close-system-dialogs receiver reacts to home and recent-apps presses, and the isCleaning and
 * finishOnHome checks decide when the list may be reloaded or the page closed. User actions send a
 * MessageReport built from the current adapter counts.
 */
package com.alterel.function.msgprivacy.activity;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.commons.CMBaseReceiver;
import com.alterel.entity.CMNotifyBean;
import com.alterel.function.main.MainActivity;
import com.alterel.function.msgprivacy.MessagePrivacyNotifyService;
import com.alterel.function.msgprivacy.adapter.NotifyAdapter;
import com.alterel.function.msgprivacy.helper.SwipeHelperCallback;
import com.alterel.function.msgprivacy.report.ActiveReport;
import com.alterel.function.msgprivacy.report.MessageReport;
import com.alterel.function.msgprivacy.util.KeyguardUtils;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.alterel.function.resultpage.ResultPageManager;
import com.alterel.ncmanager.core.store.NotifyStoreManager;
import com.alterel.ncmanager.ui.notifycleaner.view.fancleaner.NotificationCleaner;
import com.alterel.ncmanager.util.SystemUtils;
import com.alterel.pegasi.AdFacade;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.ActivityUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class MessagePrivacyAggregateActivity extends GATrackedBaseActivity implements
        View.OnClickListener, NotifyAdapter.OnNotifyListener {

    private RecyclerView recyclerView = null;
    private NotifyAdapter adapter = null;

    /**
     * Collects the per-item slide-out animators created by slideOutItem.
     */
    private List<ViewPropertyAnimator> animators = new ArrayList<>();
    /**
     * The one alpha animator shared by the show and hide phases. hideAnimation cancels it before
     * replacing it, so the two phases never run at once.
     */
    private ValueAnimator animator;

    private NotificationCleaner notificationCleaner;

    ViewGroup shaderBg;
    private FrameLayout resultIcon;

    /**
     * Registered on the application context rather than the activity, so onDestroy must unregister
     * it explicitly. Null means it is not registered.
     */
    private BroadcastReceiver htcHomeClickReceiver = null;

    /**
     * Created in initViews. onResume, onDestroy and showResultAnimation all dereference it, so
     * initViews must have run first.
     */
    private ResultPageManager resultPage;

    private Handler handler;

    /**
     * When true, home or recent-apps presses close the page instead of marking notifications read,
     * and onNewIntent stops reloading the list.
     */
    private boolean finishOnHome=false;
    private boolean animationRunning=false;
    private boolean cleanInProgress =false;
    /**
     * Checked in onResume, which replays resumeAnimation once and then resets the flag.
     */
    private boolean resumePending=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_msg_privacy_aggregate_activity);
        // initViews must run before the reports below, because getTotalCount and getUnreadCount
        // read the adapter it creates and return 0 while it is null.
        initViews();
        registerHomeReceiver();

        // Bound to the main looper so posted work runs on the UI thread. onDestroy removes all of
        // its pending callbacks and messages.
        handler=new RefreshHandler(this, Looper.getMainLooper());
        new MessageReport()
                .setOp((byte) 1)
                .setNumMessage(getTotalCount())
                .setNumApp(getUnreadCount())
                .send();
        new ActiveReport().setScenario((byte) 2).setAction((byte) 2).send();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reload only when no clean animation is running, exit-on-home is off, and the
        // RecyclerView is not mid-layout. Changing adapter data while RecyclerView is computing
        // layout throws.
        if (!isCleaning() && !finishOnHome && adapter != null && recyclerView != null && !recyclerView.isComputingLayout()) {
            List<CMNotifyBean> list = NotifyStoreManager.getInstance().getNotifications();
            adapter.setNotifications(list);
            adapter.notifyDataSetChanged();
        }
        new ActiveReport().setScenario((byte) 2).setAction((byte) 2).send();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with resultPage.resume() in onDestroy.
        resultPage.pause();

        // If the feature has been switched off, the page closes when it returns to the foreground.
        if (!CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).isAlMessagePrivacyOn()) {
            finish();
        }

        if(resumePending) {
            resumeAnimation();
            resumePending=false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AdFacade.resetLoadingFlag("1740117");

        resultPage.resume();

        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Marks remaining items read and releases the notify lock. exitPage also releases the
        // lock, so it is freed whichever way the page closes.
        clearNotifications();
        unregisterHomeReceiver();
        CmConfigPrefs.getInstance().setMessagePrivacyNotifyLock(false);
    }

    @Override
    public void onBackPressed() {
        // The back key exits with action 1, which also reopens the main page. The report still
        // reads the adapter, which finish() does not clear.
        exitPage(1);
        new MessageReport()
                .setOp((byte) 7)
                .setNumMessage(getTotalCount())
                .setNumApp(getUnreadCount())
                .send();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            // Both the back arrow and its label exit with action 2, which reopens the main page.
            case R.id.back_icon:
            case R.id.back_label:
                exitPage(2);
                break;
            case R.id.btn_settings:
                Intent intent = new Intent(this, MessagePrivacySettingActivity.class);
                intent.putExtra("start_from", 102);
                ActivityUtil.startActivitySafely(this, intent);

                new MessageReport()
                        .setOp((byte) 6)
                        .setNumMessage(getTotalCount())
                        .setNumApp(getUnreadCount())
                        .send();
                break;
            // Only starts the cleaner animation; the list is not cleared here.
            case R.id.msg_aggregate_btn:
                onAggregateClick();
                break;
            default:
                break;
        }
    }

    private void onAggregateClick() {
        onCleanClick();
    }

    private void onCleanClick() {
        startCleanAnimation();

        new MessageReport()
                .setOp((byte) 2)
                .setNumMessage(getTotalCount())
                .setNumApp(getUnreadCount())
                .send();
    }

    /**
     * Tapping an item has no effect on this page.
     */
    @Override
    public void onItemClicked(String packageName) {

    }

    /**
     * Reached through the adapter listener set in initViews. While items remain, the status-bar
     * notification is refreshed. If the removed package has no notifications left, the list is
     * reloaded from the store so the grouping is rebuilt. When the last item goes, the
     * notification is cancelled and the result page is shown.
     */
    @Override
    public void onItemRemoved(String pkgName) {
        if (adapter == null) {
            return;
        }
        if (adapter.getNotifyCount() > 0) {
            MessagePrivacyNotifyService.sendUpdateNotification();
            if (adapter.getNotifyCountFor(pkgName) == 0) {
                List<CMNotifyBean> list = NotifyStoreManager.getInstance().getNotifications();
                adapter.setNotifications(list);
                adapter.notifyDataSetChanged();
            }
        } else {
            MessagePrivacyNotifyService.sendCancelNotification();
            onAllCleared();
        }

        // Sent after the removal, so the counts reflect the list without the removed item.
        new MessageReport()
                .setOp((byte) 4)
                .setNumMessage(getTotalCount())
                .setNumApp(getUnreadCount())
                .send();
    }

    /**
     * Actions used in this class: 1 is the back key, 2 is the back arrow or label, 3 is home or
     * recent apps from the receiver.
     */
    private void exitPage(int action) {
        finish();
        CmConfigPrefs.getInstance().setMessagePrivacyNotifyLock(false);
        // Action 3 comes from the home/recent keys; no need to reopen the main page then.
        if (action != 3) {
            MainActivity.start(this, 93);
        }
    }

    /**
     * Does nothing when the adapter is missing or empty. Otherwise it marks every item read and
     * asks the service to refresh its notification. It runs on destroy, and on home or recent-apps
     * presses when the keyguard is not locked.
     */
    private void clearNotifications() {
        if (adapter != null && adapter.getNotifyCount() > 0) {
            adapter.markAllRead();
            MessagePrivacyNotifyService.sendUpdateNotification();
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) this.findViewById(R.id.ms_aggregate_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<CMNotifyBean> list = NotifyStoreManager.getInstance().getNotifications();
        adapter = new NotifyAdapter(this, list);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Swipe gestures are handled by SwipeHelperCallback acting on the same adapter whose
        // listener is this activity.
        ItemTouchHelper swipeHelper = new ItemTouchHelper(new SwipeHelperCallback(adapter));
        swipeHelper.attachToRecyclerView(recyclerView);

        TextView backLabel = (TextView) findViewById(R.id.back_label);
        backLabel.setText(NotificationUtils.getSafeNotificationNameRes());

        notificationCleaner = (NotificationCleaner) findViewById(R.id.notification_cleaner);
        shaderBg = (ViewGroup) findViewById(R.id.notification_cleaner_shader_bg);

        // The glow stays hidden until startShowAnimation makes it visible.
        shaderBg.setVisibility(View.GONE);

        notificationCleaner.setCameraPosition(0, 0);
        // A click listener makes the cleaner clickable, so taps on it are consumed instead of
        // reaching the list beneath.
        notificationCleaner.setOnClickListener(new EmptyClickListener(this));

        // Radial white glow behind the cleaner animation, sized to the screen width.
        int width=SystemUtils.getScreenWidth(getApplicationContext());
        // Colours fade from opaque white through partly transparent white to fully transparent.
        // With the radius at half the screen width (540 px on a 1080 px screen), the fade reaches
        // transparency at the side edges of a full-width view.
        GradientDrawable rectShape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFffffff, 0xCDFFFFFF, 0x00FFFFFF});
        rectShape.setGradientRadius(0.5f * width);
        rectShape.setGradientCenter(0.5f, 0.5f);
        rectShape.setCornerRadius(0.0f);
        rectShape.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // setBackground needs API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            shaderBg.setBackground(rectShape);
        } else {
            shaderBg.setBackgroundDrawable(rectShape);
        }

        findViewById(R.id.btn_settings).setOnClickListener(this);
        findViewById(R.id.msg_aggregate_btn).setOnClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);
        findViewById(R.id.back_label).setOnClickListener(this);

        resultIcon = (FrameLayout) findViewById(R.id.clean_result_ico_anim);

        resultPage=new ResultPageManager(8);
        resultPage.release();
        AdFacade.preloadInterstitialAd(8);

        // Starts with the normal title theme; showResultAnimation switches it.
        applyTheme(true);
    }

    /**
     * true gives the white title bar with dark label text and default icons. false gives the
     * alternate background, white label text and the result-page icons.
     */
    private void applyTheme(boolean isNormal) {
        View v = findViewById(R.id.ms_aggregate_title);
        ImageView btnSettings = (ImageView) findViewById(R.id.btn_settings);
        ImageView backIcon = (ImageView) findViewById(R.id.back_icon);
        TextView backLabel = (TextView) findViewById(R.id.back_label);
        if (isNormal) {
            btnSettings.setImageResource(R.drawable.cm_home_appbar_icon_menu);
            v.setBackgroundResource(R.color.white);
            backLabel.setTextColor(Color.parseColor("#595D6B"));
            backIcon.setImageResource(R.drawable.ico_arrow_back);
        } else {
            btnSettings.setImageResource(R.drawable.nc_navigatioinbar_notificationcleaner_icon_settings);
            v.setBackgroundResource(R.color.result_top_card_blue_bg_color);
            backLabel.setTextColor(Color.parseColor("#ffffff"));
            backIcon.setImageResource(R.drawable.title_btn_left_selector);
        }
    }

    private void showResultAnimation() {
        // Shows the result page into the icon frame with no delay, then reveals that frame and
        // switches the title theme.
        resultPage.show(resultIcon, 0L);
        resultIcon.setVisibility(View.VISIBLE);

        applyTheme(false);
    }

    final void onAllCleared() {
        showResultAnimation();
    }

    /**
     * True only while the cleaner view exists and reports itself running.
     */
    final boolean isCleaning() {
        return notificationCleaner!=null && notificationCleaner.isRunning();
    }

    final void onPausedAction() {
    }

    private void startCleanAnimation() {
        // Disabled first so a second tap cannot restart the cleaner; nothing in this class makes
        // the button clickable again.
        findViewById(R.id.msg_aggregate_btn).setClickable(false);
        notificationCleaner.start(new CleanerStateListener(this), 2000L);
        startShowAnimation();
    }

    /**
     * Empties the adapter, then the store, then cancels the status-bar notification, so the list,
     * the stored data and the notification all end up empty.
     */
    final void cleanNotifications() {
        if (adapter != null) {
            adapter.clearItems();
        }
        NotifyStoreManager.getInstance().clear();
        MessagePrivacyNotifyService.sendCancelNotification();
    }

    private void startShowAnimation() {
        // Runs 0 to 1, with each update handed to AlphaAnimatorListener, and shows the glow at the
        // same start.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new AlphaAnimatorListener(this));
        animator.start();

        shaderBg.setVisibility(View.VISIBLE);
    }

    final void hideAnimation() {
        // Cancels the show animation if it is still running before the field is reused for the
        // 1-to-0 fade. The end listener receives this activity.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(1, 0);
        animator.addUpdateListener(new FadeAnimatorListener(this));

        animator.addListener(new HideOnAnimationEndListener(this));
        animator.start();
    }

    private void resumeAnimation() {

    }

    final void animateVisibleItems() {
        // Skips while RecyclerView is computing layout.
        if(recyclerView==null || recyclerView.isComputingLayout()) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Because of the break, only the first visible position with a child view is slid out. For
        // example, with positions 2 to 5 visible and getChildAt(2) non-null, only that view moves.
        for (int n = firstVisibleItem; n <= lastVisibleItem; n++) {
            View view = recyclerView.getChildAt(n);
            if (view != null) {
                slideOutItem(view, n);
                break;
            }
        }
    }

    /**
     * Moves the view right by its own width over 200 ms. The end listener gets the view, its
     * position and the animator. A ViewPropertyAnimator starts by itself on the next frame, so no
     * start call is needed.
     */
    private void slideOutItem(View view, int position) {
        ViewPropertyAnimator animator = view.animate();
        animator.translationX(view.getWidth());
        animator.setDuration(200L);
        animator.setListener(new ViewAnimEndListener(this, view, position, animator));
        animators.add(animator);
    }

    /**
     * Does nothing for a null view. Otherwise it shrinks the height from its current value to 0
     * over 50 ms, with LayoutHeightAnimator writing into the view's layout params on each frame.
     * ConditionalRefreshListener hears when the animation ends.
     */
    final void collapseView(View view, boolean isTranslateView, int position) {
        if (view == null) {
            return;
        }

        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        final ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0).setDuration(50L);
        animator.addListener(new ConditionalRefreshListener(this));
        animator.addUpdateListener(new LayoutHeightAnimator(this, layoutParams, view));
        animator.start();
    }

    /**
     * Registers only once. If registration throws, the field is reset to null so
     * unregisterHomeReceiver skips it.
     */
    private void registerHomeReceiver() {
        if (htcHomeClickReceiver == null) {
            htcHomeClickReceiver = new SystemDialogReceiver();
            IntentFilter homeFilter = new IntentFilter();
            homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            try {
                MoSecurityApplication.getAppContext().registerReceiver(htcHomeClickReceiver, homeFilter);
            } catch (Exception e) {
                e.printStackTrace();
                htcHomeClickReceiver = null;
            }
        }
    }

    /**
     * An exception from unregistering is logged and ignored. The field is cleared either way, so a
     * second call does nothing.
     */
    private void unregisterHomeReceiver() {
        if (htcHomeClickReceiver != null) {
            try {
                MoSecurityApplication.getAppContext().unregisterReceiver(htcHomeClickReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            htcHomeClickReceiver = null;
        }
    }

    /**
     * Returns the adapter's group count, reported as the app count, or 0 before initViews.
     */
    private int getUnreadCount() {
        if(adapter != null) {
            return adapter.getGroupCount();
        }
        return 0;
    }

    /**
     * Returns the total item count, reported as the message count, or 0 before initViews.
     */
    private int getTotalCount() {
        if(adapter != null) {
            return adapter.getNotifyCount();
        }
        return 0;
    }


    /**
     * The reason extra of ACTION_CLOSE_SYSTEM_DIALOGS tells a home press ("homekey") apart from
     * recent apps ("recentapps").
     */
    private class SystemDialogReceiver extends CMBaseReceiver {

        @Override
        public void onPreReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    if(finishOnHome) {
                        exitPage(3);
                    } else {
                        // Items are marked read only when the keyguard is not locked, so a home
                        // press over the lock screen leaves them unread.
                        if(!KeyguardUtils.isKeyguardLocked(MessagePrivacyAggregateActivity.this)) {
                            clearNotifications();
                        }
                    }
                    // Only the home key sends a report; recent apps does not.
                    new MessageReport()
                            .setOp((byte) 7)
                            .setNumMessage(getTotalCount())
                            .setNumApp(getUnreadCount())
                            .send();
                } else if ("recentapps".equals(reason)) {
                    if(finishOnHome) {
                        exitPage(3);
                    } else {
                        if(!KeyguardUtils.isKeyguardLocked(MessagePrivacyAggregateActivity.this)) {
                            clearNotifications();
                        }
                    }
                } else if ("lock".equals(reason)) {
                } else if ("assist".equals(reason)) {
                }
            }
        }

        @Override
        public void onAsyncReceive(Context context, Intent intent) { }
    }
}
