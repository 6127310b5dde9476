/*
 * A transparent activity launched with start() and a request type code. onCreate reads the extras,
 * then dispatchRequest either asks for the matching permission group under request code 3 with a
 * tip toast, or opens the app's details settings with a guide when prefs mark that group as always
 * denied. The outcome returns through onRequestPermissionsResult or onActivityResult. Both
 * broadcast ACTION_PERMISSION_RESULT carrying the type, request source and granted flag, then
 * finish. A receiver registered in onCreate and unregistered in onDestroy handles close actions,
 * and guides are dismissed on result and on destroy.
 */
package com.alterel.function.grants.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.prefs.BoostRecordStore;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.function.grants.ui.constant.PermissionActions;
import com.alterel.util.ActivityUtil;
import com.alterel.util.AppFilter;
import com.alterel.util.DeviceInfo;
import com.alterel.util.PermissionUtils;
import com.cmcm.lite.R;
import com.ixvatra.security.core.AppInfo;

/**
 * Requests a runtime permission, or opens the app details page with a guide
 * when the permission can no longer be requested.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class RuntimePermissionActivity extends GATrackedBaseActivity {

    /**
     * Set only in showGuide's default style branch and otherwise null, which is why every close is
     * null-checked.
     */
    BottomGuidePopupWindow guidePopup;
    PermissionTopToast permissionTip;
    /**
     * False from onCreate until onDestroy sets it.
     */
    boolean isDestroyed = false;

    /**
     * Built with this activity, then registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver closeReceiver = new RuntimeGrantReceiver(this);

    private String guideTips;
    /**
     * The EXTRA_* fields below are filled in onCreate with defaults: from 1, detail 101, pop style
     * 1, source 0.
     */
    private byte fromSource;
    private int detailFrom;
    private int popStyle;
    private int requestSource;

    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_GUIDE_TIPS = "extra_guide_tips";
    private static final String EXTRA_FROM = "extra_from";
    private static final String EXTRA_DETAIL_FROM = "extra_detail_from";
    private static final String EXTRA_POP_STYLE = "extra_pop_style";
    private static final String EXTRA_REQUEST_SOURCE = "extra_request_source";

    /**
     * Element order matters: hasXPermission and isRationaleNeeded index these arrays as [0] and
     * [1].
     */
    private static String[] storagePermissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private static String[] contactsPermissions = { Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS };
    private static String[] phonePermissions = { Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE };
    private static String[] cameraPermissions = { Manifest.permission.CAMERA };
    private static String[] accountPermissions = { Manifest.permission.GET_ACCOUNTS };
    /**
     * Handled codes are 3 storage, 4 contacts, 5 camera, 6 phone and 11 account. It defaults to 3
     * when the extra is absent.
     */
    byte requestType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.style.Transparent);
        setContentView(R.layout.activity_system_permission);
        requestType = getIntent().getByteExtra(EXTRA_TYPE, (byte) 3);
        guideTips = getIntent().getStringExtra(EXTRA_GUIDE_TIPS);
        fromSource = getIntent().getByteExtra(EXTRA_FROM, (byte) 1);
        detailFrom = getIntent().getIntExtra(EXTRA_DETAIL_FROM, 101);
        popStyle = getIntent().getIntExtra(EXTRA_POP_STYLE, 1);
        requestSource = getIntent().getIntExtra(EXTRA_REQUEST_SOURCE, 0);
        isDestroyed = false;

        // The request starts before the close receiver is registered.
        dispatchRequest();
        registerCloseReceiver();
    }

    private void dispatchRequest(){
        // For any other code nothing is requested and the activity is not finished here.
        switch (requestType){
            case 3:
                requestStorage();
                break;
            case 4:
                requestContacts();
                break;
            case 5:
                requestCamera();
                break;
            case 6:
                requestPhone();
                break;
            case 11:
                requestAccount();
                break;
        }
    }

    /**
     * Only the storage path catches a failing request and falls back to the settings page.
     */
    private void requestStorage(){
        if (!CmConfigPrefs.getInstance(this).isChooseAlwaysDeniedPermission()) {
            try {
                // All groups use request code 3; which group replied is known from requestType,
                // not from the code.
                ActivityCompat.requestPermissions(this,storagePermissions,3);
                // Called right after the request, which returns immediately while the system
                // dialog appears.
                showTipWindow();
            } catch (Exception e) {
                e.printStackTrace();
                //备用方案：跳转到应用详情
                openAppSettings();
            }
        } else {
            openAppSettings();
        }
    }

    private void requestContacts(){
        if (!BoostRecordStore.getInstance(this).isContactsChooseAlwaysDenied()) {
            ActivityCompat.requestPermissions(this,contactsPermissions,3);
            showTipWindow();
        } else {
            openAppSettings();
        }
    }

    private void requestCamera(){
        if (!CmConfigPrefs.getInstance(this).isCameraChooseAlwaysDenied()) {
            ActivityCompat.requestPermissions(this, cameraPermissions, 3);
            showTipWindow();
        } else {
            openAppSettings();
        }
    }

    private void requestPhone(){
        if (!BoostRecordStore.getInstance(this).isPhoneChooseAlwaysDenied()) {
            ActivityCompat.requestPermissions(this,phonePermissions,3);
            showTipWindow();
        } else {
            openAppSettings();
        }
    }

    private void requestAccount(){
        if (!BoostRecordStore.getInstance(this).isAccountChooseAlwaysDenied()) {
            ActivityCompat.requestPermissions(this,accountPermissions,3);
            showTipWindow();
        } else {
            openAppSettings();
        }
    }

    /**
     * popType is stored under EXTRA_POP_STYLE, and source under EXTRA_REQUEST_SOURCE.
     */
    public static void start(Context context, byte requestType, String guideTips, byte fromSource, int detailFrom, int popType,int source) {
        Intent intent = new Intent(context, RuntimePermissionActivity.class);
        intent.putExtra(EXTRA_TYPE, requestType);
        intent.putExtra(EXTRA_GUIDE_TIPS, guideTips);
        intent.putExtra(EXTRA_FROM, fromSource);
        intent.putExtra(EXTRA_DETAIL_FROM, detailFrom);
        intent.putExtra(EXTRA_POP_STYLE, popType);
        intent.putExtra(EXTRA_REQUEST_SOURCE, source);
        ActivityUtil.startActivitySafely(context, intent);
    }

    /**
     * Builds a details-settings intent for the app's package and launches it with code 3, so the
     * return lands in onActivityResult. The guide is shown right after launching.
     */
    public void openAppSettings() {
        Intent it = new Intent();
        if (Build.VERSION.SDK_INT >= 9) {
            it.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", AppInfo.getAppPackageName(), null);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.setData(uri);
        }
        startActivityForResult(it, 3);
        showGuide();
    }

    /**
     * On devices where isSecurityPatchAfterJune2016 holds, a start task is posted for 500ms later.
     * Otherwise pop style 2 shows PermissionGuidePopWindow through the manager, style 4 shows
     * nothing, and any other style builds a bottom popup that a task shows after 500ms.
     */
    private void showGuide(){
        if (DeviceInfo.isSecurityPatchAfterJune2016()) {
            Handler mHandler = new Handler();
            mHandler.postDelayed(new RuntimeGrantStartTask(this), 500);
        } else {
            Bundle bundle = new Bundle();
            String titleString = getGuideText();
            switch (popStyle) {
                case 2:
                    if (!TextUtils.isEmpty(titleString)) {
                        bundle.putString("bundle_title", titleString);
                    }
                    // The byte type is widened to int for the bundle.
                    bundle.putInt("bundle_type", requestType);
                    PopWindowManager.getInstance().showWindow(PermissionGuidePopWindow.class,true,bundle);
                    break;
                case 4:
                    break;
                default:
                    guidePopup = new BottomGuidePopupWindow(this, 2);
                    if (!TextUtils.isEmpty(titleString)) {
                        guidePopup.setTitle(titleString);
                    }
                    Handler mHandler2 = new Handler();
                    mHandler2.postDelayed(new RuntimeGrantShowDialogTask(this), 500);
                    break;
            }
        }
    }

    private void showTipWindow() {
        // The tip is skipped on the later-patch devices and when the tips string is exactly
        // "NONE_WINDOW".
        if(DeviceInfo.isSecurityPatchAfterJune2016() || "NONE_WINDOW".equals(guideTips)){
            return;
        }
        // Tells the toast whether this type was requested before, using the flag set in
        // onRequestPermissionsResult.
        permissionTip = new PermissionTopToast(guideTips,BoostRecordStore.getInstance(this).hasRequested(requestType));
        Handler mHandler = new Handler();
        mHandler.postDelayed(new RuntimeGrantRefreshTask(this), 500);
    }

    /**
     * android6.0 手动权限申请结果的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 3 is handled. Guides are dismissed, the activity finishes with no exit
        // animation, and then the result is broadcast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==3) {
            Intent intent = new Intent(PermissionActions.ACTION_PERMISSION_RESULT);
            intent.putExtra("permission_type_key", requestType);
            intent.putExtra("extra_request_source", requestSource);
            if (isAllGranted(grantResults)) {
                intent.putExtra("permission_result_key", true);
            } else {
                // isRationaleNeeded has a side effect. When it returns false it records the group
                // as always denied, so the next request goes straight to settings. When it returns
                // true the type is marked as requested instead.
                if(isRationaleNeeded()){
                    //设置为已经申请过
                    BoostRecordStore.getInstance(this).setRequested(requestType,true);
                }
                intent.putExtra("permission_result_key", false);
            }
            dismissGuides();
            finish();
            overridePendingTransition(0, 0);
            sendBroadcast(intent);
        }
    }

    /**
     * 判断是否所有权限都已授权
     */
    public static boolean isAllGranted(int[] grantResults){
        boolean ret = false;
        if(grantResults.length<1){
            return false;
        }
        ret = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return ret;
    }

    /**
     * android6.0 跳转到应用详情设置权限后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Settings returns no grant data, so for code 3 the real permission state is rechecked
        // before broadcasting. The broadcast is built for every code but sent only for 3.
        super.onActivityResult(requestCode, resultCode, data);

        Intent intent = new Intent(PermissionActions.ACTION_PERMISSION_RESULT);
        intent.putExtra("permission_type_key", requestType);
        intent.putExtra("extra_request_source", requestSource);
        switch (requestCode) {
            case 3:
                if (hasPermission()) {
                    // 授权过
                    intent.putExtra("permission_result_key", true);
                } else {
                    // 权限未授权
                    intent.putExtra("permission_result_key", false);
                }
                sendBroadcast(intent);
                if (guidePopup != null) {
                    guidePopup.close();
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 校验权限
     */
    private boolean hasPermission(){
        boolean retValue = false;
        switch (requestType){
            case 3:
                retValue = hasStoragePermission();
                break;
            case 4:
                retValue = hasContactsPermission();
                break;
            case 5:
                retValue = hasCameraPermission();
                break;
            case 6:
                retValue = hasPhonePermission();
                break;
            case 11:
                retValue = hasAccountPermission();
                break;
        }
        return retValue;
    }

    public boolean hasStoragePermission() {

        // Below API 23 this always reports granted. From 23 on it needs both
        // PermissionUtils.canAccessStorage and a granted WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            if(PermissionUtils.canAccessStorage() &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==PackageManager.PERMISSION_GRANTED){
                return true;
            }
            return false;
        }
    }

    public boolean hasContactsPermission(){
        return (ActivityCompat.checkSelfPermission(this, contactsPermissions[0]) ==  PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, contactsPermissions[1]) ==  PackageManager.PERMISSION_GRANTED );
    }

    public boolean hasCameraPermission(){
        return ActivityCompat.checkSelfPermission(this, cameraPermissions[0]) ==  PackageManager.PERMISSION_GRANTED ;
    }

    public boolean hasPhonePermission(){
        return (ActivityCompat.checkSelfPermission(this, phonePermissions[0]) ==  PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, phonePermissions[1]) ==  PackageManager.PERMISSION_GRANTED );
    }

    public boolean hasAccountPermission(){
        return ActivityCompat.checkSelfPermission(this, accountPermissions[0]) ==  PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns null for an unhandled type, and the callers then skip setting a title. The
     * later-patch check picks between two format strings, and the isTraditionalChinese plus
     * isSamsung case uses fixed literal templates instead.
     */
    String getGuideText() {
        String typeStr = null;
        switch (requestType) {
            case 3:
                typeStr = getResources().getString(R.string.permission_type_storage_desc);
                break;

            case 4:
                typeStr = getResources().getString(R.string.permission_type_contacts_desc);
                break;

            case 5:
                typeStr = getResources().getString(R.string.permission_type_camera_desc);
                break;

            case 6:
                typeStr = getResources().getString(R.string.permission_type_phone_desc);
                break;

            case 11:
                typeStr = getResources().getString(R.string.permission_type_contacts_desc);
                break;

            default:
                break;
        }

        if (!TextUtils.isEmpty(typeStr)) {
            if (DeviceInfo.isSecurityPatchAfterJune2016()) {
                if (AppFilter.isTraditionalChinese() && DeviceInfo.isSamsung()) {
                    return "選擇【許可】然後點擊【" + typeStr + "】";
                }
                return getResources().getString(R.string.permission_app_info_bottom_tips_r1, typeStr);
            }else{
                if (AppFilter.isTraditionalChinese() && DeviceInfo.isSamsung()) {
                    return "選擇「許可」> 打開「" + typeStr + "」";
                }
                return getResources().getString(R.string.permission_app_info_bottom_tips, typeStr);
            }
        }
        return null;
    }

    /**
     * Returns whether a rationale should be shown; when it should not, the permission
     * is recorded as always denied.
     */
    private boolean isRationaleNeeded(){
        boolean ret = false;
        switch (requestType){
            case 3:
                ret = ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermissions[0])||
                        ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermissions[1]);
                if (!ret) {
                    CmConfigPrefs.getInstance(this).setChooseAlwaysDenyPermission(true);
                }
                break;
            case 4:
                ret = ActivityCompat.shouldShowRequestPermissionRationale(this, contactsPermissions[0]) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(this, contactsPermissions[1]);
                if (!ret) {
                    BoostRecordStore.getInstance(this).setContactsChooseAlwaysDenied(true);
                }
                break;
            case 5:
                ret = ActivityCompat.shouldShowRequestPermissionRationale(this, cameraPermissions[0]);
                if (!ret) {
                    CmConfigPrefs.getInstance(this).setCameraChooseAlwaysDenied(true);
                }
                break;
            case 6:
                ret = ActivityCompat.shouldShowRequestPermissionRationale(this, phonePermissions[0])||
                        ActivityCompat.shouldShowRequestPermissionRationale(this, phonePermissions[1]);
                if (!ret) {
                    BoostRecordStore.getInstance(this).setPhoneChooseAlwaysDenied(true);
                }
                break;
            case 11:
                ret = ActivityCompat.shouldShowRequestPermissionRationale(this, accountPermissions[0]);
                if (!ret) {
                    BoostRecordStore.getInstance(this).setAccountChooseAlwaysDenied(true);
                }
                break;
        }
        return ret;
    }

    /**
     * Null-safe, because either window may never have been created for this request type or style.
     */
    void dismissGuides(){
        if (guidePopup != null) {
            guidePopup.close();
        }
        if (permissionTip != null) {
            permissionTip.dismiss();
        }
    }

    /**
     * Three actions are registered. A failure is printed and swallowed, leaving the activity
     * without a close receiver.
     */
    private void registerCloseReceiver(){
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_open_acc_app_switch");
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction(PermissionActions.ACTION_CLOSE_GUIDE);
            registerReceiver(closeReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterCloseReceiver(){
        if(closeReceiver != null){
            unregisterReceiver(closeReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the receiver and the guide windows are released while the
        // activity is still valid.
        unregisterCloseReceiver();
        dismissGuides();
        isDestroyed = true;
        super.onDestroy();
    }
}
