/*
 * Shows a storage-permission prompt and, once the permission is held, forwards to
 * JunkManagerActivity (from 13) or ProcessManagerActivity (from 1) with the caller's request code,
 * then finishes. onCreate reads the extras and inflates the prompt. onResume launches on the first
 * resume that finds the permission granted. Tapping the button or its container asks GrantManager
 * for permission id 101. onPermissionResult hands any result to a PermissionFinishRunnable on the
 * UI thread. finishIfNeeded keeps finish from running twice or after destruction.
 */
package com.alterel.function.junk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.FrameLayout;

import com.alterel.basecomponent.GATrackedBaseFragmentActivity;
import com.alterel.function.boost.ProcessManagerActivity;
import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.request.GrantRequest;
import com.alterel.function.msgprivacy.permission.PermissionUtils;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.notification.NotificationCenter;
import com.alterel.ui.widget.PermissionCheckBtn;
import com.alterel.util.ActivityUtil;
import com.cmcm.lite.R;

public class PermissionTransitionActivity extends GATrackedBaseFragmentActivity implements
        View.OnClickListener {
    public static final String EXTRA_IN_FROM = "from_where";
    private static String mEXTRA_REQUEST_CODE = "requestCode";

    ViewStub vs;
    FrameLayout mBtnContainer;

    private Context mContext;
    private int mInFrom = 1;

    /**
     * Set true in onCreate and cleared when the target launches, so later resumes of the same
     * instance never launch again.
     */
    boolean isFirstResume = true;
    private int mRequestCode = -1;


    private boolean mFinishCalled = false;

    /**
     * Set by onDestroy and by finishIfNeeded; once it is set, finishIfNeeded does nothing.
     */
    private boolean mDestroied = false;

    public static Intent createIntent(Context context, int from, int requestCode) {
        Intent intent = new Intent(context, PermissionTransitionActivity.class);

        // Starting an activity from a non-activity context, such as the application or a service,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(EXTRA_IN_FROM, from);
        intent.putExtra(mEXTRA_REQUEST_CODE, requestCode);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Window features must be requested before content is added, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permission_transition);
        mDestroied = false;
        mContext = this;
        isFirstResume = true;

        readIntentExtras();

        initNoSdView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While the permission is missing, the prompt stays and nothing happens until a later
        // resume.
        if (PermissionUtils.hasStoragePermissions() && isFirstResume) {
            isFirstResume = false;
            // The target starts before this activity finishes, so the transition hands straight
            // over to it.
            launchTarget();
            finishIfNeeded();
            return;
        }

    }

    private void readIntentExtras() {
        // An exception while reading the extras finishes the activity and skips the rest, leaving
        // mInFrom at its default 1.
        try {
            getIntent().getStringExtra("SecurityCheck");
            mRequestCode = getIntent().getIntExtra(mEXTRA_REQUEST_CODE, -1);
        } catch (Exception e) {
            finishIfNeeded();
            return;
        }
        // A missing from extra reads 0, which matches neither target, so launchTarget then starts
        // nothing.
        mInFrom = getIntent().getIntExtra(EXTRA_IN_FROM, 0);
        // Only from 1 sets an OK result here.
        if (mInFrom == 1) {
            setResult(android.app.Activity.RESULT_OK);
        }

        NotificationCenter.getInstance().cancelNotification(256);
    }

    private void initNoSdView() {
        vs = (ViewStub) findViewById(R.id.no_sd_permission_test_viewstub);
        // If inflating or wiring the prompt fails, the stub is simply made visible instead.
        try {
            View noSdVIew = vs.inflate();
            mBtnContainer = (FrameLayout) noSdVIew.findViewById(R.id.id_btn_container);
            final PermissionCheckBtn permissionCheckBtn = (PermissionCheckBtn) noSdVIew
                    .findViewById(R.id.no_sd_permission_btn);

            permissionCheckBtn.setOnClickListener(this);
            mBtnContainer.setOnClickListener(this);
        } catch (Exception e) {
            vs.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The button and its container both start the same request.
        switch (v.getId()) {
            case R.id.id_btn_container:
                requestPermission();
                break;

            case R.id.no_sd_permission_btn:
                requestPermission();
                break;
        }
    }

    void requestPermission() {
        GrantRequest request = new GrantRequest();
        request.type = 1;
        request.permissionId = 101;
        request.guideTips = "NONE_WINDOW";
        GrantManager.create(this, (byte) 3).onRequest(request, new PermissionFinishCallback(this));
    }

    void onPermissionResult(byte grantResult, boolean isSuccess) {
        // runOnUiThread runs the runnable at once when already on the UI thread and posts it
        // otherwise, so a result delivered on any thread is handled there.
        runOnUiThread(new PermissionFinishRunnable(this, grantResult, isSuccess));
    }

    public void launchTarget() {

        // From 13 opens junk with show-standard true and from type 13; from 1 opens the process
        // manager. Both use mRequestCode, and any other value launches nothing.
        if (mInFrom == 13) {
            ActivityUtil.startActivityForResultSafely(this, JunkManagerActivity.createIntent(this,
                    true, (byte) 13), mRequestCode);
            // Zero animations make the hand-over look instant.
            this.overridePendingTransition(0, 0);
            KInfocReporter.getInstance().report("click_main_junk");
        } else if (mInFrom == 1) {
            ActivityUtil.startActivityForResultSafely(this,
                    ProcessManagerActivity.createIntent(mContext, 1), mRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        if (requestCode == 19) {
            if (resultCode != Activity.RESULT_CANCELED && data != null) {
                data.getExtras();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mDestroied = true;
    }

    /**
     * Returns when the activity is already finishing or destroyed. Otherwise it sets mDestroied
     * itself before calling finish, so a second call is a no-op even before onDestroy runs.
     */
    final void finishIfNeeded() {
        if (isFinishing()) {
            return;
        }

        if (mDestroied) {
            return;
        }

        this.mDestroied = true;
        finish();
    }

}
