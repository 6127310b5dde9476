/*
 * Shows the apps under message privacy and keeps their state in step with the permissions that are
 * granted. On creation it reads the comma-separated locked-app pref, keeps the packages that are
 * installed and enabled, and fills the list adapter. Each start rechecks permissions: if any is
 * missing it turns the privacy prefs off and shows the warning dialog, and it refreshes the
 * adapter's enabled state from accessibility. Several package-private methods (the permission and
 * grant requests, the feedback dialog and its reporting, restartSelf) are not called in this class
 * and serve callers that hold this activity. The static helpers at the end read
 * WindowManagerGlobal by reflection, so that on API 25 and later a toast is shown only when no
 * toast window is attached.
 */
package com.alterel.function.msgprivacy.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.basecomponent.GATrackedBaseFragmentActivity;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.request.GrantRequest;
import com.alterel.function.grants.ui.PopWindowManager;
import com.alterel.util.PermissionUtil;
import com.alterel.function.msgprivacy.adapter.ListItem;
import com.alterel.function.msgprivacy.adapter.MessagePrivacyListAdapter;
import com.alterel.function.msgprivacy.dialog.FeedbackDialog;
import com.alterel.function.msgprivacy.dialog.MessagePrivacyPermissionWarnDialog;
import com.alterel.function.msgprivacy.helper.InstalledAppsHelper;
import com.alterel.function.msgprivacy.permission.PermissionRequestManager;
import com.alterel.function.msgprivacy.report.InfoReport;
import com.alterel.function.msgprivacy.report.InvalidReport;
import com.alterel.function.msgprivacy.report.ListReport;
import com.alterel.function.msgprivacy.report.LockReport;
import com.alterel.function.msgprivacy.report.OffReport;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.alterel.util.ActivityUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MessagePrivacySettingActivity extends GATrackedBaseFragmentActivity
        implements View.OnClickListener {

    private ListView listView;
    MessagePrivacyListAdapter adapter;
    /**
     * Raw start_from extra, or -1 when the extra is absent.
     */
    int startFrom = -1;
    /**
     * Set from the is_invalid extra; only logBackPress reads it.
     */
    private boolean isInvalid = false;
    /**
     * Rebuilt from prefs in loadSelectedApps; it holds only packages that are installed and
     * enabled.
     */
    final HashSet<String> selectedPackages = new HashSet<>();
    /**
     * The last toast made, kept so showMessage can cancel it before showing the next.
     */
    private Toast toast = null;
    private FeedbackDialog feedbackDialog = null;

    /**
     * Report source; it stays 100 until updateStartSource matches a code.
     */
    byte startSource = 100;
    MessagePrivacyPermissionWarnDialog warnDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_msg_privacy_setting_activity);
        parseIntent(getIntent());
        updateStartSource();
        initViews();
        loadSelectedApps();
        // Status 1 when privacy is on and 2 when off, read after loadSelectedApps has run.
        boolean on = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).isAlMessagePrivacyOn();
        new ListReport().setSource(startSource).setOp((byte) 1)
                .setPage((byte) 2).setStatus(on ? (byte) 1 : (byte) 2).report();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
        updateStartSource();
    }

    private void parseIntent(Intent intent){
        if(intent != null){
            startFrom = intent.getIntExtra("start_from", -1);
            isInvalid= intent.getBooleanExtra("is_invalid", false);
        }
    }

    /**
     * Same mapping as the guide screen plus 106 to 6, the code restartSelf sends; unknown codes
     * keep the previous value.
     */
    private void updateStartSource(){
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
        }else if(startFrom == 106){
            startSource = 6;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PopWindowManager.getInstance().dismissAll();
        // Runs on every start, so a return from a system permission screen re-evaluates the dialog
        // before the list is refreshed.
        updatePermissionWarnDialog();
        if (adapter != null) {
            // The adapter is enabled only while accessibility is on; this is read again on each
            // start because the setting can change while the user is away.
            adapter.setEnabled(PermissionUtil.isAccessibilityEnabled());
            adapter.notifyDataSetChanged();
        }

        new LockReport().setOp((byte) 1).send();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void updatePermissionWarnDialog(){
        // The adapter check skips the branch until initViews has run. With privacy off, any
        // showing dialog is simply dismissed.
        if(CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).isAlMessagePrivacyOn() && adapter != null){
            if(PermissionRequestManager.getInstance().hasAllPermissions()){
                if(warnDialog != null && warnDialog.isShowing()){
                    warnDialog.dismiss();
                }

                // With every permission held, the request manager's notification is cancelled as
                // well.
                PermissionRequestManager.getInstance().cancelNotification();
            }else{
                // A missing permission turns both privacy prefs off before the dialog appears, so
                // the stored state does not say "on" while a permission is absent.
                CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setAlMessagePrivacySwitch(false);
                CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setAppLockMessagePrivacyOpen(false);
                if(warnDialog == null){
                    warnDialog = new MessagePrivacyPermissionWarnDialog(MessagePrivacySettingActivity.this, new SettingDialogListener(this));
                }
                // The dialog is created once and reused; this screen passes true to updateState,
                // while the guide screen passes false.
                warnDialog.updateState(true);

                new InfoReport().setOp((byte) 1).setDialogType((byte) 2).report();
            }
        }else {
            if(warnDialog != null && warnDialog.isShowing()){
                warnDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses an open feedback dialog so it does not outlive the activity window.
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            feedbackDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();
        // Both the back arrow and the title label close the screen.
        if (id == R.id.custom_title_btn_left) {
            finish();

        }else if (id == R.id.custom_title_label) {
            finish();

        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.ms_setting_list);
        listView.setDivider(null);
        adapter = new MessagePrivacyListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        adapter.setListener(new SettingSwitchListener(this));

        findViewById(R.id.title_applock_menu_layout).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.custom_title_label);
        title.setText(NotificationUtils.getSafeNotificationNameRes());
        title.setTextColor(Color.parseColor("#595D6B"));
        findViewById(R.id.custom_title_btn_left).setOnClickListener(this);
        findViewById(R.id.custom_title_label).setOnClickListener(this);
        findViewById(R.id.applock_title_layout).setBackgroundResource(R.color.white);
    }

    final void requestPermission(){
        // Does nothing once every permission is held, so repeated calls do not start another
        // request.
        if(PermissionRequestManager.getInstance().hasAllPermissions()) {
            return;
        }
        PermissionRequestManager.getInstance().requestPermissions(new SettingPermissionListener(this));
    }

    final void restartSelf(){
        Intent intent = new Intent(MoSecurityApplication.getAppContext(), MessagePrivacySettingActivity.class);
        // start_from 106 makes updateStartSource set source 6 when a running instance receives
        // this intent through onNewIntent.
        intent.putExtra("start_from", 106);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ActivityUtil.startActivitySafely(MoSecurityApplication.getAppContext(), intent);
    }

    private void loadSelectedApps() {
        // Cleared first because the set is rebuilt from prefs on each load.
        selectedPackages.clear();
        String selectedApps = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).getAlMessagePrivacyLockedApps();
        // For example, "a,b" yields a and b. Each must pass isPackageEnabled, so uninstalled or
        // disabled apps drop out of the set, while the pref itself is left unchanged.
        String[] packageName = selectedApps.split(",");
        for(String str : packageName){
            if(MessagePrivacySettingActivity.isPackageEnabled(str)) {
                selectedPackages.add(str);
            }
        }
        ArrayList<ListItem> installedApps = InstalledAppsHelper.getInstalledApps(this, selectedPackages);

        // This report keys on app lock activation, with status 3 when activated and 4 otherwise,
        // unlike the privacy switch used in onCreate.
        boolean on = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).isAppLockActivated();
        new ListReport().setSource(startSource).setOp((byte) 4)
                .setPage((byte) 2).setStatus(on ? (byte) 3 : (byte) 4).report();
        if (adapter != null) {
            adapter.setItems(installedApps);
            adapter.setEnabled(PermissionUtil.isAccessibilityEnabled());
            adapter.notifyDataSetChanged();
        }
    }

    public static boolean isPackageEnabled(String pkg){
        boolean enable = false;
        PackageManager manager = MoSecurityApplication.getAppContext().getPackageManager();
        try {
            // getApplicationInfo throws for an unknown package; the catch turns that and any other
            // error into false.
            ApplicationInfo info = manager.getApplicationInfo(pkg, 0);
            enable = info != null && info.enabled;
        } catch(Exception e){
            enable = false;
        }
        return enable;
    }

    final void requestGrant(){
        // The request fields are passed as given to GrantManager, and the outcome arrives in
        // GrantFinishListener.
        GrantRequest request = new GrantRequest();
        request.content = getString(R.string.msg_recommended_permission_request_content);
        request.grantType = 5;
        request.gid = 910;
        request.usageType = 2;

        GrantManager.create(MoSecurityApplication.getAppContext(), (byte) 9)
                .onRequest(request, new GrantFinishListener(this));
    }

    void showMessage(String message) {
        // Cancels the earlier toast so that quick successive messages replace one another instead
        // of queuing.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(MoSecurityApplication.getAppContext(), message, Toast.LENGTH_SHORT);
        // Shown through showToastSafely with forceShow false, so on API 25 and later the message
        // is dropped while another toast window is attached.
        if (toast != null) {
            showToastSafely(toast, false);
        }
    }

    void showFeedbackDialog(Activity context, final ListItem item) {
        // The dialog is kept in feedbackDialog so onDestroy can dismiss it; AppLockCallback
        // receives the list item the feedback is about.
        feedbackDialog = new FeedbackDialog(context, new AppLockCallback(MessagePrivacySettingActivity.this, item));
        List<String> reasons = new ArrayList<>();
        reasons.add(context.getString(R.string.msg_privacy_fb_dialog_reason1));
        reasons.add(context.getString(R.string.msg_privacy_fb_dialog_reason2));
        reasons.add(context.getString(R.string.msg_privacy_fb_dialog_reason3));
        reasons.add(context.getString(R.string.msg_privacy_fb_dialog_reason4));
        // The id array lines up with the four reason strings added above, one id per string, in
        // the same order.
        feedbackDialog.setTitle(context.getString(R.string.msg_privacy_fb_dialog_title))
                .setDescription(context.getString(R.string.msg_privacy_fb_dialog_des))
                .setShuffle(true)
                .setRightButtonText(getString(R.string.msg_privacy_fb_dialog_disable))
                .setLeftButtonText(getString(R.string.msg_privacy_fb_dialog_cancel))
                .setReasons(reasons, new int[]{1, 2, 3, 4})
                .show();

        new OffReport().setOp((byte) 1).setDialogType((byte) 2).report();
    }

    void reportFeedback(Object data) {
        if (data == null) {
            return;
        }

        // Elapsed milliseconds since the stored open time, divided by 3,600,000 and truncated to
        // an int; for example, 90 minutes gives 1. Every report below sends this as the usage
        // duration.
        int day = (int) ((System.currentTimeMillis() - CmConfigPrefs.getInstance().getAlMessagePrivacyOpenTime())/ (60 * 60 * 1000));
        // data must be a Bundle; any other non-null type throws ClassCastException at this cast.
        Bundle bundle = (Bundle) data;
        ArrayList<Integer> reasonList = bundle.getIntegerArrayList("reason_id");
        String reasonOther = bundle.getString("reason_other");
        boolean hasReason = false;

        // Sends one report for each id from 1 to 4; other ids send nothing, but any non-empty list
        // still sets hasReason. For example, ids [2, 4] plus other text "x" send three reports in
        // all.
        if (reasonList != null && reasonList.size() > 0) {
            for (int i = 0; i < reasonList.size(); ++i) {
                int id = reasonList.get(i);

                if (id == 1) {
                    new OffReport().setOp((byte) 3).setDialogType((byte) 2)
                            .setReason((byte) 1).setUsageDuration(day).report();
                }else if (id == 2) {
                    new OffReport().setOp((byte) 3).setDialogType((byte) 2)
                            .setReason((byte) 2).setUsageDuration(day).report();
                }else if (id == 3) {
                    new OffReport().setOp((byte) 3).setDialogType((byte) 2)
                            .setReason((byte) 3).setUsageDuration(day).report();
                }else if (id == 4) {
                    new OffReport().setOp((byte) 3).setDialogType((byte) 2)
                            .setReason((byte) 4).setUsageDuration(day).report();
                }
            }
            hasReason = true;
        }

        if (!TextUtils.isEmpty(reasonOther)) {
            new OffReport().setOp((byte) 3).setDialogType((byte) 2)
                    .setOtherReason(reasonOther).setUsageDuration(day).report();
            hasReason = true;
        }

        // With neither ids nor text, a single report is sent with no reason.
        if(!hasReason){
            new OffReport().setOp((byte) 3).setDialogType((byte) 2)
                    .setUsageDuration(day).report();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 10 and 11 both mark app-lock message privacy open on an OK result,
        // reported as op 4 and op 6; other results change nothing.
        if (10 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                onResultOk();

                CmConfigPrefs.getInstance().setAppLockMessagePrivacyOpen(true);
                new LockReport().setOp((byte) 4).send();
            }
        }

        if (11 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                CmConfigPrefs.getInstance().setAppLockMessagePrivacyOpen(true);
                new LockReport().setOp((byte) 6).send();
            }
        }

        // The adapter is refreshed after every result, whatever the request code.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onResultOk() {
    }

    /**
     * Built when the activity is constructed; initViews installs it on the list.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AppListItemClickListener(this);

    @Override
    public void onBackPressed() {
        logBackPress();
        super.onBackPressed();
    }

    private void logBackPress(){
        // Only starts 104 and 100 with is_invalid set log here: source 1 for 104 and 2 for 100,
        // with result 1 when privacy is on at the moment of the back press.
        if((startFrom == 104 || startFrom == 100) && isInvalid){
            new InvalidReport().setSource(startFrom == 104 ? (byte) 1 : (byte) 2)
                    .reportInvalid().setResult(CmConfigPrefs.getInstance().isAlMessagePrivacyOn() ? (byte) 1 : (byte) 2).report();
        }
    }


    /**
     * Reflective accessor for a declared field.
     */
    private static class FieldAccessor<C, T> {
        /**
         * Field handle made accessible once in the constructor and reused for each read; it is
         * null when the constructor got a null class.
         */
        private Field field;

        FieldAccessor(Class<C> classInstance, String fieldName) throws NoSuchFieldException {
            if (classInstance == null) {
                field = null;
                return;
            }
            field = classInstance.getDeclaredField(fieldName);
            field.setAccessible(true);
        }

        @SuppressWarnings("unchecked")
        public T get(C instance) throws IllegalAccessException {
            return (T) field.get(instance);
        }
    }

    /**
     * Returns WindowManagerGlobal.mLock, or null if it cannot be read.
     */
    private static Object getWindowManagerLock() {
        WindowManagerGlobal globalInstance = WindowManagerGlobal.getInstance();
        try {
            // Any reflection error is printed and the method falls through to return null.
            FieldAccessor<WindowManagerGlobal, Object> fa = new FieldAccessor<WindowManagerGlobal, Object>(WindowManagerGlobal.class, "mLock");
            Object lock = fa.get(globalInstance);
            return lock;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns false when a toast window is currently attached, true otherwise.
     */
    public static boolean hasOverlayWindow() {
        boolean result = true;
        // Below API 25 nothing is inspected and true is returned.
        if (Build.VERSION.SDK_INT < 25) {
            return result;
        }

        WindowManagerGlobal globalInstance = WindowManagerGlobal.getInstance();

        try {

            // mParams is read while holding WindowManagerGlobal's own lock. If the lock read
            // returned null, the synchronized statement throws, the empty catch swallows it, and
            // the method returns true.
            synchronized (getWindowManagerLock()) {
                FieldAccessor<WindowManagerGlobal, ArrayList<WindowManager.LayoutParams>> fmParams = new FieldAccessor<WindowManagerGlobal, ArrayList<WindowManager.LayoutParams>>(WindowManagerGlobal.class, "mParams");
                ArrayList<WindowManager.LayoutParams> mParams = fmParams.get(globalInstance);
                if (null == mParams) {
                    return result;
                }

                int count = mParams.size();
                // Walks from the last entry down; the size recheck skips any index that no longer
                // exists if the list shrinks during the walk.
                for (int i = count - 1; i >= 0 && i < count; --i) {
                    if (i >= mParams.size()) {
                        // the list may have shrunk meanwhile
                        continue;
                    }

                    WindowManager.LayoutParams windowParams = mParams.get(i);
                    if (windowParams != null) {
                        // Any attached toast-type window makes the result false at once.
                        if (windowParams.type == WindowManager.LayoutParams.TYPE_TOAST) {
                            result = false;
                            return result;
                        }
                    }
                }
            }

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * On API 25 and later the toast is shown only when hasOverlayWindow returns true (no toast
     * window attached) or when forceShow is set; otherwise it is dropped without notice.
     */
    public static void showToastSafely(Toast toast, boolean forceShow) {

        if (toast == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < 25) {
            toast.show();
            return;
        }

        if (hasOverlayWindow()) {
            toast.show();
            return;
        }

        if (forceShow) {
            toast.show();
        }
    }

}
