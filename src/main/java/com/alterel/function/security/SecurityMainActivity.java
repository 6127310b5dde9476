/*
 * Hosts the security scan screen. It reads the launch source from the intent and binds to the scan
 * engine through EngineBinderHelper. It shows the scan fragment in frag_container, then swaps in a
 * result fragment chosen by whether anything was found. Fragments reach the engine through
 * getScanEngine, stopScan and notifyEngine, and collect findings in the shared ScanResultHolder
 * returned by getResultData. The scanEngine field is only read in this class, and every engine
 * call is skipped while it is null. onDestroy stops the scan, unbinds and clears the collected
 * results.
 */
package com.alterel.function.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alterel.basecomponent.GATrackedBaseFragmentActivity;
import com.alterel.function.resultpage.ResultPageManager;
import com.alterel.function.security.scan.engine.ISecurityScanEngine;
import com.alterel.pegasi.AdFacade;
import com.alterel.pegasi.PlacementIds;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.sync.binder.EngineBinderHelper;
import com.alterel.ui.helper.LegacyUiHelper;
import com.alterel.ui.widget.CommonTitleLayout;
import com.cmcm.lite.R;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;

public class SecurityMainActivity extends GATrackedBaseFragmentActivity {
    public static final String EXTRAS_SOURCE_FROM = "extras_from";

    // Default source when the intent carries none.
    public static final int FROM_UNKNOWN = 1;

    /**
     * Launch source read from EXTRAS_SOURCE_FROM. It stays FROM_UNKNOWN (1) when the extra is
     * absent and is later narrowed to a byte for tracking.
     */
    private int sourceFrom = FROM_UNKNOWN;

    /**
     * Returns null for a null context. A context that is not an Activity, such as an application
     * or service context, gets FLAG_ACTIVITY_NEW_TASK, because Android requires a new task to
     * start an activity from outside an activity.
     */
    public static Intent createIntent (Context context, int from) {
        if (context == null) {
            return null;
        }

        Intent intent = new Intent(context, SecurityMainActivity.class);
        intent.putExtra(EXTRAS_SOURCE_FROM, from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    // Preloads the ad shown on the result page.
    private ResultPageManager adPreloader = new ResultPageManager(4);

    /**
     * Title bar of the page.
     */
    private CommonTitleLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_security_main);

        // Android 4.1 and older get extra UI adjustments from LegacyUiHelper before the rest of
        // the setup runs.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            LegacyUiHelper.apply(this);
        }

        // A missing intent ends the activity before the title, fragment or engine binding is set
        // up, so nothing below runs for it.
        if (!readIntentExtras()) {
            this.finish();
            return;
        }

        if (adPreloader != null) {
            AdFacade.logDebug("try preload ad in " + this.getClass().getSimpleName());
            adPreloader.release();
        }

        // The uninstall-clicked flag in preferences is reset each time this screen is created.
        CmConfigPrefs.getInstance(this).setSecurityIsUninstallClicked(false);

        // initTitle must run first because it assigns titleLayout, which addScanFragment and
        // showResultFragment use without a null check.
        initTitle();
        initBinder();
        showResultPage();

    }

    @Override
    protected void onStart() {
        super.onStart();
        CmLiteAnalyticHelper.a().a(this, "SecurityMain", "showPage", "");
    }

    /**
     * Returns false only when there is no intent at all. An intent without the extra keeps
     * FROM_UNKNOWN and still returns true.
     */
    private boolean readIntentExtras() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return false;
        }

        if (intent.hasExtra(EXTRAS_SOURCE_FROM)) {
            this.sourceFrom = intent.getIntExtra(EXTRAS_SOURCE_FROM, FROM_UNKNOWN);
        }

        return true;
    }

    private void showResultPage() {
        setTrackingEnabled(true);

        final Bundle intent = new Bundle();
        // The cast keeps only the low 8 bits, so sources 0 to 127 pass unchanged while 200 would
        // become -56.
        intent.putByte("pagefrom", (byte)sourceFrom);
        setTrackingExtras(intent);
    }

    /***
     * Initializes the custom title area.
     */
    private void initTitle() {

        titleLayout = (CommonTitleLayout) findViewById(R.id.security_scan_title);

        // Created here so addScanFragment has an instance to add. showResultFragment sets the
        // field back to null once its replacement is committed.
        scanFragment= new SecurityScanMainFragment();

        titleLayout.useGrayTitleStyle();
        titleLayout.setTitle(getString(R.string.security_scan_title_international));
        titleLayout.setOnTitleClickListener(new MainTitleListener(this));

        addScanFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    SecurityScanMainFragment scanFragment = null;

    private void addScanFragment() {
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frag_container, scanFragment, SecurityScanMainFragment.class.getName());
        ft.commit();
        titleLayout.useGrayTitleStyle();
    }

    /**
     * safe true means nothing was found and shows the safe page carrying the preloaded ad; false
     * shows SecurityScanResultFragment. The commit is skipped while the activity is finishing, and
     * scanFragment is cleared only when the commit happens. The title switches to white style
     * either way.
     */
    public void showResultFragment(boolean safe) {
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        if (!safe) {
            ft.replace(R.id.frag_container, new SecurityScanResultFragment());
        } else {
            SecurityResultSafeFragment f = new SecurityResultSafeFragment();
            f.setResultAd(adPreloader);
            ft.replace(R.id.frag_container, f);
        }

        if (!this.isFinishing()) {
            ft.commit();
            scanFragment = null;
        }

        titleLayout.useWhiteTitleStyle();
    }

    EngineBinderHelper syncBinder;
    ISecurityScanEngine scanEngine;

    private void initBinder() {
        syncBinder = new EngineBinderHelper(new MainEngineCallback(this));
        syncBinder.bind(this);
    }

    /**
     * Null or empty package names are ignored, and the call does nothing while no engine is set. A
     * RemoteException from the engine is printed and swallowed, so callers never see it.
     */
    public void notifyEngine(String pkgName, int level, int type) {
        if (TextUtils.isEmpty(pkgName)) return;
        ISecurityScanEngine engine = getScanEngine();
        if (engine != null) {
            try {
                engine.addTrustItem(pkgName, level, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopScan() {
        if (scanEngine != null) {
            try {
                scanEngine.stopScan();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public ISecurityScanEngine getScanEngine() {
        return scanEngine;
    }

    /**
     * Recreates the holder if it is null, so callers always get a non-null instance to add to or
     * query.
     */
    public ScanResultHolder getResultData () {
        if (resultData == null) {
            resultData = new ScanResultHolder();
        }
        return resultData;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press stops the engine scan first and then passes the key on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            stopScan();
        }

        return super.onKeyDown(keyCode, event);
    }

    private ScanResultHolder resultData = new ScanResultHolder();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Resets the ad loading flag for quaternaryPlacementId and stops any running scan while
        // the binder helper is still bound. It then unbinds and empties the collected results.
        AdFacade.resetLoadingFlag(PlacementIds.quaternaryPlacementId);
        stopScan();

        if (syncBinder != null) {
            syncBinder.unbind();
        }

        if (resultData != null) {
            resultData.clearAll();
        }
    }

    /**
     * Sets the blue card background each time the bar is shown. hideTitleBar uses INVISIBLE, so
     * the bar keeps its space in the layout.
     */
    public void showTitleBar() {
        if (titleLayout != null) {
            titleLayout.setBackgroundColor(getResources().getColor(R.color.result_top_card_blue_bg_color));
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleBar() {
        if (titleLayout != null) {
            titleLayout.setVisibility(View.INVISIBLE);
        }
    }
}
