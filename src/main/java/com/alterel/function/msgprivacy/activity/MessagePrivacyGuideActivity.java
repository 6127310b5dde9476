/*
 * Walks the user through turning on message privacy: it lists the installed monitored apps with
 * their preselected entries, and the bottom button either offers a digest dialog or starts a
 * permission request. The start_from intent extra is mapped to a byte source that tags every
 * report sent from here. On success, onSuccess saves the chosen packages, switches the prefs on,
 * shows the success layout and posts a delayed runnable on the main-thread handler. restartSelf
 * reaches onSuccess by relaunching this activity with launch_from_notify_success, so the running
 * instance receives onNewIntent. The back button and the permission result can both lead on to
 * MessagePrivacySettingActivity.
 */
package com.alterel.function.msgprivacy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.cloudconfig.CloudConfigManager.MessageConfig;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.function.grants.ui.PopWindowManager;
import com.alterel.function.msgprivacy.adapter.ListItem;
import com.alterel.function.msgprivacy.adapter.MessagePrivacyGuideAdapter;
import com.alterel.function.msgprivacy.dialog.CmAlertDialog;
import com.alterel.function.msgprivacy.dialog.MessagePrivacyPermissionWarnDialog;
import com.alterel.function.msgprivacy.helper.InstalledAppsHelper;
import com.alterel.function.msgprivacy.helper.PrivacyNotifyHelper;
import com.alterel.function.msgprivacy.permission.PermissionRequestManager;
import com.alterel.function.msgprivacy.report.ActiveReport;
import com.alterel.function.msgprivacy.report.InfoReport;
import com.alterel.function.msgprivacy.report.ListReport;
import com.alterel.function.msgprivacy.report.NewGuideReport;
import com.alterel.function.msgprivacy.report.SocialOffReport;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.alterel.config.NotificationCenter;
import com.alterel.config.settings.NotifyCountProvider;
import com.alterel.ui.msgdistrub.MessageDispatcher;
import com.alterel.util.ActivityUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class MessagePrivacyGuideActivity extends GATrackedBaseActivity implements View.OnClickListener {

    private ListView listView;
    private MessagePrivacyGuideAdapter adapter;
    private View successLayout;
    /**
     * Main-looper handler; its pending callbacks are cleared on back press and on destroy, so the
     * delayed runnable from onSuccess cannot run after the user leaves.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Raw start_from extra, or -1 when the extra is absent.
     */
    private int startFrom = -1;
    private boolean launchFromNotify = false;
    private MessagePrivacyPermissionWarnDialog warnDialog;
    /**
     * Report source tag; it stays 100 unless startFrom matches one of the codes in parseStartFrom.
     */
    byte startSource = 100;
    private TextView button;
    /**
     * Count of checked packages, kept beside selectedPackages; updateButton reads it to enable or
     * disable the button.
     */
    int selectedCount = 0;
    /**
     * An insertion-ordered set, so the saved comma list follows list order and a package added
     * twice is stored once.
     */
    LinkedHashSet<String> selectedPackages = new LinkedHashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_msg_privacy_guide_activity);
        // The intent is parsed before parseStartFrom, which reads startFrom, and both run before
        // the reports below that send startSource.
        parseIntent(getIntent());
        parseStartFrom();
        initViews();
        loadAppList();

        new NewGuideReport().setSource(startSource).setAction((byte) 1).fillStates().report();
        new ListReport().setSource(startSource).setPage((byte) 1)
                .setOp((byte) 1).setStatus((byte) 2).report();
        // Start code 103 also sends an activation report.
        if(startFrom == 103){
            new ActiveReport().setScenario((byte) 6)
                    .setAction((byte) 2).report();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
        parseStartFrom();
        // Only a relaunch that carries launch_from_notify_success as true, as restartSelf builds
        // it, runs the success path; any other new intent just refreshes the start fields.
        if (launchFromNotify) {
            onSuccess();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PopWindowManager.getInstance().dismissAll();
        // The first start only builds the warning dialog. Later starts, such as a return from a
        // permission screen, dismiss it once all permissions are held, or else switch it to its
        // not-granted state and log that.
        if (warnDialog == null) {
            warnDialog = new MessagePrivacyPermissionWarnDialog(MessagePrivacyGuideActivity.this, new GuideDialogListener(this));
        } else {
            if(PermissionRequestManager.getInstance().hasAllPermissions()) {
                warnDialog.dismiss();
            }else{
                warnDialog.updateState(false);

                new InfoReport().setOp((byte) 1).setDialogType((byte) 1).report();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1: an OK result opens settings and finishes through finishWithSettings. Any
        // other result also opens settings and finishes, and differs only in the reported action,
        // 7 versus 6.
        if(requestCode == 1){
            if(resultCode == Activity.RESULT_OK){
                finishWithSettings();

                new NewGuideReport().setSource(startSource).setAction((byte) 7).report();
            }else{
                openSettings();
                finish();

                new NewGuideReport().setSource(startSource).setAction((byte) 6).report();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.msg_guide_btn:
                onGuideButtonClicked();
                break;

            case R.id.title_text:
                finish();
                break;
        }
    }

    private void onGuideButtonClicked() {
        // The digest dialog replaces the permission request only when canShowDigest holds and the
        // cloud config marks messages as aggregated; otherwise the button goes straight to
        // requestPermission.
        if (canShowDigest() && MessageConfig.isAggregate()) {
            showDigestDialog();
            SocialOffReport.send((byte) 1);
        } else {
            requestPermission();
        }
    }

    final void requestPermission(){
        // The callback object receives the grant outcome, and startSource is passed along with the
        // request.
        PermissionRequestManager.getInstance().requestPermissions(new PermissionGrantedGuide(this), startSource);

        new NewGuideReport().setSource(startSource).setAction((byte) 2).report();
    }

    private void showDigestDialog(){
        CmAlertDialog.Builder builder = new CmAlertDialog.Builder(this);
        builder.setButtonStyle(2);
        builder.setTitle(R.string.msg_privacy_dialog_digest_title);
        builder.setMessage(R.string.msg_privacy_dialog_digest_des);

        String cancel = getString(R.string.msg_privacy_dialog_digest_cancel);
        // Confirm, cancel and back-cancel each get their own listener object bound to this
        // activity.
        builder.setPositiveButton(getString(R.string.msg_privacy_dialog_digest_close), new GuideConfirmListener(this));
        builder.setNegativeButton(cancel, new GuideCancelListener(this));
        builder.setOnCancelListener(new GuideDismissListener(this));
        builder.create();
    }

    /**
     * True only when the dispatcher is available, a filter helper exists, its white list is empty
     * and the sort helper is enabled; a missing filter helper gives false.
     */
    private boolean canShowDigest() {
        if (!MessageDispatcher.getInstance().isAvailable()) {
            return false;
        }
        NotifyCountProvider provider = NotificationCenter.getInstance().getFilterHelper();
        if (provider != null) {
            boolean isFilterWhiteListEmpty = provider.isWhiteListEmpty(null);
            if (isFilterWhiteListEmpty) {
                return NotificationCenter.getInstance().getSortHelper().isEnabled() ;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // When privacy is already on, back opens the settings screen as well as closing this one;
        // pending callbacks are removed first so the delayed success runnable does not also fire.
        if(CmConfigPrefs.getInstance(this).isAlMessagePrivacyOn()) {
            if(handler != null){
                handler.removeCallbacksAndMessages(null);
            }
            openSettings();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A null intent leaves the previous values untouched; a missing extra resets startFrom to -1
     * and launchFromNotify to false.
     */
    private void parseIntent(Intent intent){
        if(intent != null){
            startFrom = intent.getIntExtra("start_from", -1);
            launchFromNotify = intent.getBooleanExtra("launch_from_notify_success", false);
        }
    }

    /**
     * Codes 100, 101, 104, 105 and 103 map to sources 1 to 5. Any other value keeps the current
     * startSource, so a relaunch from restartSelf, which sends no start_from, keeps the earlier
     * source rather than falling back to 100.
     */
    private void parseStartFrom(){
        if(startFrom == 100) {
            startSource = 1;
        }else if(startFrom == 101){
            startSource = 2;
        }else if(startFrom == 104){
            startSource = 3;
        }else if(startFrom == 105){
            startSource = 4;
        }else if(startFrom == 103){
            startSource = 5;
        }
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.ms_guide_text_title);
        titleView.setText(NotificationUtils.getSafeNotificationNameRes());

        successLayout = findViewById(R.id.msg_guide_success_layout);
        listView = (ListView) findViewById(R.id.ms_guide_list);
        listView.setDivider(null);
        View headerView = View.inflate(this, R.layout.layout_msg_privacy_guide_header_empty, null);
        // A non-selectable empty header sits above the app rows.
        listView.addHeaderView(headerView, null, false);
        adapter = new MessagePrivacyGuideAdapter(this);
        listView.setAdapter(adapter);
        adapter.setListener(new GuideAppSelectListener(this));

        TextView successTitle = (TextView) findViewById(R.id.ms_guide_success_title);
        successTitle.setText(NotificationUtils.getSuccessTitleRes());

        button = (TextView) findViewById(R.id.msg_guide_btn);
        findViewById(R.id.msg_guide_btn).setOnClickListener(this);
        findViewById(R.id.title_text).setOnClickListener(this);
    }

    private void loadAppList() {
        // Each monitored package that is installed becomes a row. Rows that arrive already checked
        // seed selectedPackages, so the count and the button start from that preselection.
        ArrayList<ListItem> installedApps = InstalledAppsHelper.getInstalledApps(this, NotificationUtils.getMonitoredPackages());
        for (ListItem item : installedApps) {
            if (item.isChecked()) {
                selectedPackages.add(item.getComponentName().getPackageName());
            }
        }
        // For example, three checked rows give selectedCount 3 and a button text formatted with 3.
        selectedCount = selectedPackages.size();
        if (adapter != null) {
            adapter.setItems(installedApps);
            adapter.notifyDataSetChanged();
        }
        updateButton();
    }

    final void updateButton(){
        // With nothing selected, the button shows the "none" text, the disabled background and
        // translucent text, and setClickable(false) keeps taps from reaching onClick.
        boolean selected = selectedCount > 0;
        String text = selected ?
                String.format(getString(R.string.msg_recommended_lock_btn_select), selectedCount) : getString(R.string.msg_recommended_lock_btn_select_none);
        button.setText(text);
        button.setBackgroundDrawable(selected ?
                getResources().getDrawable(R.drawable.msg_privacy_guide_btn_bg) : getResources().getDrawable(R.drawable.msg_privacy_guide_btn_disable_bg));
        button.setTextColor(selected ? 0xFFFFFFFF : 0xDEFFFFFF);
        button.setClickable(selected);
    }

    final void finishWithSettings(){
        openSettings();
        finish();
    }

    final void onSuccess(){
        saveSelectedPackages();
        CmConfigPrefs.getInstance(this).setAlMessagePrivacySwitch(true);
        CmConfigPrefs.getInstance(this).setAlMessagePrivacyHasOpened(true);
        PrivacyNotifyHelper.getInstance().onPrivacyEnabled();
        if (successLayout != null) {
            successLayout.setVisibility(View.VISIBLE);
        }
        // The success layout stays up for 2000 ms before GuideRefreshRunnable runs; onBackPressed
        // and onDestroy cancel it if the user leaves first.
        handler.postDelayed(new GuideRefreshRunnable(this), 2000);

        new NewGuideReport().setSource(startSource).setAction((byte) 4).report();
    }

    final void restartSelf(){
        // The intent is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP with SINGLE_TOP hands it to a running instance through
        // onNewIntent rather than creating a second one.
        Intent intent = new Intent(MoSecurityApplication.getAppContext(), MessagePrivacyGuideActivity.class);
        intent.putExtra("launch_from_notify_success", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ActivityUtil.startActivitySafely(MoSecurityApplication.getAppContext(), intent);
    }

    private void openSettings() {
        Intent intent = new Intent(MoSecurityApplication.getAppContext(), MessagePrivacySettingActivity.class);
        // Forwards the raw start_from, so the settings screen derives its own source tag from the
        // same code.
        intent.putExtra("start_from", startFrom);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ActivityUtil.startActivitySafely(MoSecurityApplication.getAppContext(), intent);
    }

    private void saveSelectedPackages() {
        // For example, packages a and b are saved as "a,b"; MessagePrivacySettingActivity splits
        // this string on commas when it loads.
        Object[] arr = selectedPackages.toArray();
        String savePackages = TextUtils.join(",", arr);
        CmConfigPrefs.getInstance(this).setAlMessagePrivacyLockedApps(savePackages);
    }

}
