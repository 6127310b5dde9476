/*
 * Settings screen for quiet notifications, made of a header and a list of apps. The header holds
 * the master enable icon and an optional digest switch; the app list is filled by AppListLoader
 * through ListLoadCallback and the handler. initData and setupListView read the settings and
 * handler that findViews assigns, so findViews must run first. Clicks write through NotifySettings
 * and NotificationServiceClient, record actions in a SettingsReport, and send events through
 * DataLogger. saveAndExit returns the turned-off packages and the digest state as the activity
 * result; onDestroy submits the report, sends the setting event and, at most weekly, the
 * whitelists.
 */
package com.alterel.ncmanager.ui.notifysettings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.config.NotificationCenter;
import com.alterel.config.NotificationHost;
import com.alterel.config.settings.NotifyCountProvider;
import com.alterel.config.settings.NotifySettings;
import com.alterel.entity.SectionItem;
import com.alterel.ncmanager.R;
import com.alterel.ncmanager.core.AppListLoader;
import com.alterel.ncmanager.core.NotificationServiceClient;
import com.alterel.ncmanager.data.report.DataLogger;
import com.alterel.ncmanager.data.report.FeedbackEvent;
import com.alterel.ncmanager.data.report.SettingsReport;
import com.alterel.ncmanager.handler.MessageCallback;
import com.alterel.ncmanager.handler.MessageHandler;
import com.alterel.ncmanager.ui.base.activity.AbsNCActivity;
import com.alterel.ncmanager.ui.notifycleaner.NCBlackListActivity;
import com.alterel.util.DensityUtils;
import com.alterel.ncmanager.util.SystemPackageList;
import com.alterel.ncmanager.util.concurrent.BackgroundThread;
import com.alterel.ncmanager.ui.notifycleaner.view.fancleaner.CMLoadingView;
import com.alterel.ncmanager.widget.switchbtn.CommonSwitchButton;

import java.util.ArrayList;
import java.util.List;

public class NCDisturbSettingsActivity extends AbsNCActivity implements View.OnClickListener, MessageCallback {
    static final String TAG = "NCDisturbSettingsActivity";
    static final Runnable resetRunnable = new ResetStateRunnable();
    CommonSwitchButton digestSwitch;
    View blurView;
    TextView statusText;
    ListView listView;
    private ImageView enableIcon;
    NotificationsAdapter adapter;
    private SettingsReport reporter;
    /**
     * Copy of the loaded app list, set by UpdateListRunnable; it is null until the load finishes
     * and is passed to the adapter again whenever the digest switch changes.
     */
    List<SectionItem> appList;
    AlertDialog feedbackDialog;
    /**
     * Value of the "from" extra, or -1 when the intent has none; source 2 adds extra steps in
     * saveAndExit and onDestroy.
     */
    private int fromSource;
    /**
     * Notify-enabled flag captured in findViews, so onDestroy can tell whether the feature was
     * turned on during this visit.
     */
    private boolean initialEnabled = true;
    MessageHandler handler;
    NotifySettings settings;
    CMLoadingView loadingView;
    /**
     * Digest state as last set on this screen; when it is false, saveAndExit adds isCloseDigest to
     * the result.
     */
    private boolean digestOn;

    public NCDisturbSettingsActivity() {
    }

    /**
     * Does nothing when the fragment is null or not attached; of the two extras, this class reads
     * only "from".
     */
    public static void startForResult(Fragment fragment, int requestCode, int from, int type) {
        if (fragment != null && fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), NCDisturbSettingsActivity.class);
            intent.putExtra("from", from);
            intent.putExtra("start_type", type);
            fragment.startActivityForResult(intent, requestCode);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only when the screen was opened from source 2 with the feature off, the feature is
        // now on, and the listener permission is granted; in that case the host is reset.
        if (this.fromSource == 2 && !this.initialEnabled && this.settings.isNotifyEnabled() && DensityUtils.isListenerEnabled(this)) {
            NotificationHost helper = NotificationCenter.getInstance().getHost().getNotificationHost();
            if (helper != null) {
                helper.reset();
            }
        }

        // reporter is normally created in initData; this fallback builds one marked as started, so
        // submit always has a report to send.
        if (this.reporter == null) {
            this.reporter = new SettingsReport();
            this.reporter.setStarted(true);
            this.reporter.setSource((byte)this.fromSource);
        }

        this.reporter.setFinalEnabled(this.settings.isNotifyEnabled());
        this.reporter.setAccessStateOnExit(NotificationServiceClient.getInstance().isSwitchEnabled() ? (byte)1 : (byte)2);
        this.reporter.submit();
        // The setting is reported as 1 when enabled and 2 when disabled. The count is the client's
        // key count minus the number of system packages; for example, 12 keys and 10 system
        // packages report 2, and a null key list counts as 0.
        int enabled = this.settings.isNotifyEnabled() ? 1 : 2;
        List<String> whiteList = NotificationServiceClient.getInstance().getKeys();
        int whiteCount = whiteList == null ? 0 : whiteList.size();
        this.reportSettingChange(enabled, whiteCount - SystemPackageList.getSystemPackageNames().size());
        long lastTime = this.settings.getLastCheckTime();
        long now = System.currentTimeMillis();
        // the white lists are reported at most once a week
        if (lastTime == -1L || now - lastTime >= 604800000L) {
            // A stored time of -1 forces the first report, and the time is saved only after the
            // lists are sent.
            this.reportLists();
            this.settings.setLastCheckTime(now);
        }

        if (this.handler != null) {
            // Removes pending posts, such as LogStateRunnable and the loader's UI updates, so they
            // do not run against a destroyed activity.
            this.handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Reports each non-empty package of the default whitelist with the prefix "0:" and each user
     * package with "1:", for example "1:com.example.app"; a null list is skipped.
     */
    private void reportLists() {
        List<String> defaultList = NotificationServiceClient.getInstance().getPackageWhiteList();
        List<String> userList = NotificationServiceClient.getInstance().getPackages();
        if (defaultList != null) {
            for (String pkg : defaultList) {
                if (!TextUtils.isEmpty(pkg)) {
                    this.reportWhitelistAdd(String.format("0:%s", pkg));
                }
            }
        }

        if (userList != null) {
            for (String pkg : userList) {
                if (!TextUtils.isEmpty(pkg)) {
                    this.reportWhitelistAdd(String.format("1:%s", pkg));
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ncmanager_settings;
    }

    @Override
    protected void initData() {
        // setupListView builds the header that assigns enableIcon, which bindClickListeners then
        // uses. The load starts only after the adapter exists, because UpdateListRunnable fills
        // it.
        this.setupListView();
        this.bindClickListeners();
        this.loadAppList();
        this.reporter = new SettingsReport();
        this.reporter.setEnabled(this.settings.isNotifyEnabled());
        this.reporter.setAccessState(NotificationServiceClient.getInstance().isSwitchEnabled() ? (byte)1 : (byte)2);
        this.reporter.setSource((byte)this.fromSource);
        this.reporter.setStarted(true);
        // The pending flag is cleared once this screen has been opened.
        if (this.settings.isPendingFlag()) {
            this.settings.setPendingFlag(false);
        }

    }

    @Override
    protected void findViews() {
        // The NotifySettings from getSortHelper is used throughout the class; initialEnabled and
        // digestOn take a snapshot of it before any toggle.
        this.settings = NotificationCenter.getInstance().getSortHelper();
        this.initialEnabled = this.settings.isNotifyEnabled();
        this.digestOn = this.settings.isDigestEnabled();
        this.handler = new MessageHandler(this);
    }

    @Override
    protected void setListeners() {
    }

    /**
     * Reads the "from" extra, binds the views, clears the loading text and makes the blur view
     * take clicks. It adds the header and an empty, unselectable footer before setAdapter, which
     * older Android ListView requires.
     */
    private void setupListView() {
        Intent intent = this.getIntent();
        if (intent != null) {
            this.fromSource = intent.getIntExtra("from", -1);
        }

        this.statusText = (TextView)this.findViewById(R.id.tv_notification_text_switch);
        this.listView = (ListView)this.findViewById(R.id.lv_notification_disturb);
        this.loadingView = (CMLoadingView)this.findViewById(R.id.waiting_progress);
        this.loadingView.setLoadingText("");
        this.loadingView.setLoadingIconVisible(8);
        this.blurView = this.findViewById(R.id.view_blur);
        this.blurView.setOnClickListener(this);
        View headerView = this.createHeaderView();
        this.listView.addHeaderView(headerView);
        View footView = new View(this);
        this.listView.addFooterView(footView, null, false);
        this.adapter = new NotificationsAdapter(this);
        this.listView.setAdapter(this.adapter);
    }

    private View createHeaderView() {
        View headView = View.inflate(this, R.layout.activity_ncmanager_settings_header, null);
        this.enableIcon = (ImageView)this.findViewById(R.id.csb_notification_disturb_enable_icon);
        View digestLayout = headView.findViewById(R.id.notification_digest_enable_layout);
        View vSplit = headView.findViewById(R.id.v_split_list);
        NotifyCountProvider helper = NotificationCenter.getInstance().getFilterHelper();
        // The digest row and its divider are shown only when the filter helper exists and reports
        // digest as available; otherwise both are GONE.
        if (helper != null && helper.isDigestAvailable(null)) {
            digestLayout.setVisibility(View.VISIBLE);
            vSplit.setVisibility(View.VISIBLE);
        } else {
            digestLayout.setVisibility(View.GONE);
            vSplit.setVisibility(View.GONE);
        }

        this.digestSwitch = (CommonSwitchButton)headView.findViewById(R.id.notification_digest_enable_btn);
        this.digestSwitch.setOnClickListener(this);
        // When the switch animation ends in the on position while the host is locked, this
        // listener turns the switch back off.
        this.digestSwitch.setOnAnimationEndListener(new NCDisturbSwitchListener(this));
        return headView;
    }

    /**
     * Brings the header and list in line with the settings. A locked host forces digest off, both
     * in settings and on the switch. When notifications are off, the blur view covers the list and
     * the list is disabled.
     */
    final void refreshState() {
        NotificationsAdapter.setSwitchImage(this.enableIcon, this.settings.isNotifyEnabled());
        NotificationHost helper = NotificationCenter.getInstance().getHost().getNotificationHost();
        if (helper.isLocked()) {
            this.settings.setDigestEnabled(false);
            this.digestSwitch.setCheckedState(false);
        } else {
            this.digestSwitch.setCheckedState(this.settings.isDigestEnabled());
        }

        if (this.settings.isNotifyEnabled()) {
            this.blurView.setVisibility(View.GONE);
            this.listView.setEnabled(true);
        } else {
            this.blurView.setVisibility(View.VISIBLE);
            this.listView.setEnabled(false);
        }

    }

    private void bindClickListeners() {
        this.findViewById(R.id.btn_back_main).setOnClickListener(this);
        ImageButton reportButton = (ImageButton)this.findViewById(R.id.imb_feedback);
        reportButton.setOnClickListener(this);
        this.enableIcon.setOnClickListener(this);
    }

    private void loadAppList() {
        // Results come back through ListLoadCallback, which posts them to handler, so views change
        // only inside the posted runnables.
        AppListLoader.AppQueryCallback callback = new ListLoadCallback(this);
        AppListLoader loader = new AppListLoader();
        loader.loadAppList(callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the listener permission was revoked while the screen was away, the feature is turned
        // off before the UI refreshes.
        if (!DensityUtils.isListenerEnabled(this)) {
            this.settings.setNotifyEnabled(false);
        }

        this.refreshStatusText();
    }

    private void refreshStatusText() {
        if (this.settings.isNotifyEnabled()) {
            this.statusText.setText(this.getString(R.string.notification_disturb_enable_on));
        } else {
            this.statusText.setText(this.getString(R.string.notification_disturb_enable_off));
        }

        this.refreshState();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back_main) {
            this.saveAndExit();
        } else if (v.getId() == R.id.csb_notification_disturb_enable_icon) {
            this.toggleDisturb();
        } else if (v.getId() == R.id.notification_digest_enable_btn) {
            // Turning digest on is ignored while the host is locked; turning it off always goes
            // ahead.
            boolean enabled = this.settings.isDigestEnabled();
            if (!enabled && NotificationCenter.getInstance().getHost().getNotificationHost().isLocked()) {
                return;
            }

            this.settings.setDigestEnabled(!enabled);
            // The adapter is rebuilt from appList, so setData adds or leaves out the Gmail
            // placeholder to match the new digest state.
            this.adapter.clearItems();
            this.adapter.setData(this.appList);
            this.digestOn = !enabled;
            this.reporter.recordAction((byte)7);
            // enabled still holds the old state; ToggleCoreRunnable sends its negation on the
            // background thread.
            BackgroundThread.post(new ToggleCoreRunnable(this, enabled));
            DataLogger.logDebug("NCBlackListActivity", "NC Settings Digest,local switcher =" + NotificationCenter.getInstance().getSortHelper().getLocalSwitch() + " , cloud switcher =" + NotificationCenter.getInstance().getFilterHelper().getCloudSwitch(null));
        } else if (v.getId() == R.id.imb_feedback) {
            this.reporter.recordAction((byte)2);
            NotificationHost helper = NotificationCenter.getInstance().getHost().getNotificationHost();
            if (helper != null) {
                helper.onActivityDestroyed(this);
            }
        }

    }

    private void saveAndExit() {
        // From source 2 with the feature on, the host gets onActivityResumed when the listener
        // permission is missing; otherwise NCBlackListActivity is started.
        if (this.fromSource == 2 && this.settings.isNotifyEnabled()) {
            if (!DensityUtils.isListenerEnabled(this)) {
                NotificationHost helper = NotificationCenter.getInstance().getHost().getNotificationHost();
                if (helper != null) {
                    helper.onActivityResumed(this);
                }
            } else {
                this.startActivity(NCBlackListActivity.createIntent(this, 4, 1));
            }
        }

        // collectClosedPackages maps the Gmail tag entry back to the plain Gmail package before
        // this result is built.
        ArrayList<String> closedPackages = this.adapter.collectClosedPackages();
        Intent resultIntent = new Intent();
        // The result carries isCloseDigest only while digest is off, and close_pkgs only when at
        // least one package was collected.
        if (!this.digestOn) {
            resultIntent.putExtra("isCloseDigest", true);
        }

        if (!closedPackages.isEmpty()) {
            resultIntent.putStringArrayListExtra("close_pkgs", closedPackages);
        }

        this.setResult('\u0020', resultIntent);
        this.finish();
    }

    private void logStatus() {
        // Posted rather than run inline, so the log reads the settings when the handler runs it,
        // not at the moment of the click.
        this.handler.post(new LogStateRunnable(this));
    }

    /**
     * With the listener permission granted, it turns the client switch on and sets the marked flag
     * the first time. Without the permission, it shows a toast through the host when the host asks
     * for permission hints, then passes the activity to the host's onActivityResumed.
     */
    private void applyPermissionState() {
        if (DensityUtils.isListenerEnabled(NotificationCenter.getInstance().getContext())) {
            NotificationServiceClient.getInstance().setSwitch(true, 1);
            if (!this.settings.isSwitchMarked()) {
                this.settings.setSwitchMarked(true);
            }
        } else {
            if (NotificationCenter.getInstance().getHost().isPermissionHint()) {
                Toast toast = Toast.makeText(this, "没有授权", Toast.LENGTH_LONG);
                NotificationCenter.getInstance().getHost().getNotificationHost().showToast(toast);
            }

            if (!DensityUtils.isListenerEnabled(this)) {
                NotificationHost helper = NotificationCenter.getInstance().getHost().getNotificationHost();
                if (helper != null) {
                    helper.onActivityResumed(this);
                }
            }
        }

    }

    /**
     * Stores the first start time only when turning on and no time is stored yet (value 0).
     * Turning off does not change the settings in this method: it records the action, submits a
     * feedback event and shows the reason dialog. Turning on updates settings, permission and UI
     * at once. Both paths end by reporting 2 for off or 1 for on, with a count of -1.
     */
    private void toggleDisturb() {
        boolean isNotifyEnabled = this.settings.isNotifyEnabled();
        if (this.settings.getFirstStartTime() == 0L && !isNotifyEnabled) {
            this.settings.setFirstStartTime(System.currentTimeMillis());
        }

        this.logStatus();
        this.settings.setLocalSwitch(false);
        int setting;
        if (isNotifyEnabled) {
            setting = 2;
            this.reporter.recordAction((byte)5);
            FeedbackEvent event = new FeedbackEvent();
            // The dialog and its listeners are built on the first turn-off only. The listeners
            // keep the checkboxes and the FeedbackEvent from that first call.
            if (this.feedbackDialog == null) {
                View view = LayoutInflater.from(this).inflate(R.layout.nc_feedback_dialog_layout, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(this.getString(R.string.notification_disturb_setting_switch_dialog_title));
                builder.setCancelable(true);
                builder.setView(view);
                CheckBox item1Cb = (CheckBox)view.findViewById(R.id.item1_cb);
                CheckBox item2Cb = (CheckBox)view.findViewById(R.id.item2_cb);
                CheckBox item3Cb = (CheckBox)view.findViewById(R.id.item3_cb);
                CheckBox item4Cb = (CheckBox)view.findViewById(R.id.item4_cb);
                EditText otherEt = (EditText)view.findViewById(R.id.other_et);
                TextView leftButton = (TextView)view.findViewById(R.id.btn_left);
                TextView rightButton = (TextView)view.findViewById(R.id.btn_right);
                leftButton.setOnClickListener(new SwitchCancelClickListener(this, item1Cb, item2Cb, item3Cb, item4Cb, otherEt, event));
                rightButton.setOnClickListener(new SwitchOffClickListener(this, event, item1Cb, item2Cb, item3Cb, item4Cb, otherEt));
                builder.setOnCancelListener(new DialogCancelListener(this, event, item1Cb, item2Cb, item3Cb, item4Cb, otherEt));
                this.feedbackDialog = builder.create();
                this.feedbackDialog.setCanceledOnTouchOutside(true);
            }

            // This event is submitted before the dialog shows, and it carries the days since the
            // feature was enabled.
            event.setReasonType((byte)1);
            event.setDaysSinceEnable(this.getDaysSinceEnable());
            event.submit();
            this.feedbackDialog.show();
        } else {
            // The on path sets the status text, settings and blur state directly instead of
            // waiting for onResume.
            this.statusText.setText(this.getString(R.string.notification_disturb_enable_on));
            setting = 1;
            this.settings.setNotifyEnabled(true);
            this.applyPermissionState();
            this.blurView.setVisibility(View.GONE);
            this.listView.setEnabled(true);
            this.refreshState();
            DataLogger.logDebug("NCBlackListActivity", "NC Settings,switch on ,local switcher =" + NotificationCenter.getInstance().getSortHelper().getLocalSwitch() + " , cloud switcher =" + NotificationCenter.getInstance().getFilterHelper().getCloudSwitch(null));
        }

        this.reportSettingChange(setting, -1);
    }

    /**
     * Appends one slot per checkbox, holding its number when checked or 0 otherwise, then the free
     * text. For example, boxes 1 and 3 checked with text "x" give "1;0;3;0;other reason: x".
     */
    final void appendFeedback(CheckBox item1Cb, CheckBox item2Cb, CheckBox item3Cb, CheckBox item4Cb, EditText etInput, StringBuilder sb) {
        if (item1Cb.isChecked()) {
            sb.append("1;");
        } else {
            sb.append("0;");
        }

        if (item2Cb.isChecked()) {
            sb.append("2;");
        } else {
            sb.append("0;");
        }

        if (item3Cb.isChecked()) {
            sb.append("3;");
        } else {
            sb.append("0;");
        }

        if (item4Cb.isChecked()) {
            sb.append("4;");
        } else {
            sb.append("0;");
        }

        sb.append("other reason: ");
        sb.append(etInput.getText());
    }

    // 999 when the enable time was never stored
    final int getDaysSinceEnable() {
        // Treats the stored enable time as epoch seconds. A partial first day counts as 1 and each
        // full day adds one, so half a day gives 1, one and a half days give 2, and exactly three
        // days give 4.
        int now = (int)(System.currentTimeMillis() / 1000L);
        int enableTime = this.settings.getEnableTimestamp();
        if (enableTime == 0) {
            return 999;
        } else {
            int daysSinceEnable = (now - enableTime) / 86400;
            return daysSinceEnable >= 1 ? 1 + daysSinceEnable : 1;
        }
    }

    public void reportSettingChange(int current, int silenceCount) {
        // toggleDisturb passes -1 as the writelist count; onDestroy passes the count it computed
        // from the client keys.
        DataLogger.reportEvent("cm_notification_antidisturb_setting", "settingop=" + current + "&writelist=" + silenceCount);
    }

    public void reportWhitelistAdd(String packageName) {
        DataLogger.reportEvent("cm_notification_antidisturb_whitelist", "package=" + packageName);
    }

    @Override
    public void onMessage(Message msg) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key-down and the event is consumed, so pressing back returns the same
        // result as the back button.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.saveAndExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
