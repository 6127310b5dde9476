/*
 * Shows the VPN screen and routes each user action to a VpnActions presenter, which calls back
 * through the VpnView methods to redraw the screen. Lifecycle calls are forwarded to the
 * presenter, which is created and attached before AbsActivity's onCreate binds the views. One
 * connection state value drives the main circle, the connect button, the info panel, the address
 * status and the intro banner, and the main toggle picks connect or disconnect from the last state
 * stored. Actions report codes tagged with the launch source read from the intent. The country and
 * disconnect dialogs are created lazily and dismissed on destroy.
 */
package com.alterel.vpn.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.vpn.GlideHelper;
import com.alterel.vpn.R;
import com.alterel.vpn.bridge.PrefsFacade;
import com.alterel.vpn.bridge.VpnFacade;
import com.alterel.vpn.connect.core.VpnManager;
import com.alterel.vpn.mvp.AbsActivity;
import com.alterel.vpn.presenter.PremiumGuardPresenter;
import com.alterel.vpn.presenter.VpnActions;
import com.alterel.vpn.report.DisconnectReporter;
import com.alterel.vpn.report.VpnConnectReporter;
import com.alterel.vpn.report.VpnReporter;
import com.alterel.vpn.server.ServerInfo;
import com.alterel.vpn.server.ServerInfoUtil;
import com.alterel.vpn.view.CircleImageView;
import com.alterel.vpn.view.CommonSwitchButton;
import com.alterel.vpn.view.MultiStateTriCircleView;
import com.alterel.vpn.view.ProfileIconUrls;
import com.alterel.vpn.view.VpnConnectButtonView;
import com.alterel.vpn.view.VpnIntruduceInfoView;

public class VpnActivity extends AbsActivity implements View.OnClickListener, VpnView {

    private LinearLayout layoutVpn;
    private LinearLayout layoutNoNet;
    private LinearLayout layoutConnectFail;
    private MultiStateTriCircleView triStateView;
    private VpnConnectButtonView connectButton;
    private CircleImageView countryIcon;
    private LinearLayout layoutVpnInfo;
    private VpnIntruduceInfoView introView;
    private CommonSwitchButton limitedSwitch;

    private VpnDisconnectDialog disconnectDialog;
    private VpnCountryDialog countryDialog;
    /**
     * Launch source; initData overwrites this default with the intent extra, which is null when
     * the extra is absent, so every comparison puts the literal first.
     */
    private String from = "from_vpn_default";
    /**
     * Holds the last connection state given to updateConnectionState, not a list index; initViews
     * sets it to 2, and the toggle and both button updates read it.
     */
    private int selectedIndex = 1;

    /**
     * Package-private so the listener and span helpers in this package can call the presenter.
     */
    VpnActions presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vpn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created and attached before super.onCreate, which runs initData and
        // initViews, so it exists by the time views and listeners are wired.
        presenter = new PremiumGuardPresenter(this);
        presenter.attachView(this);
        super.onCreate(savedInstanceState);
        // Runs after the views are bound, so the view fields are already set when the presenter's
        // onCreate runs.
        presenter.onCreate(getIntent().getExtras(), savedInstanceState);
        // from has already been read from the intent by initData at this point.
        VpnReporter.reportActive(from, (byte) 2);
    }


    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
        // Re-evaluates the switch flag on each resume so it matches the current premium value
        // whenever the screen returns.
        refreshSwitch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Both dialogs are dismissed and their fields cleared before the activity goes away.
        if (disconnectDialog != null) {
            disconnectDialog.dismiss();
            disconnectDialog = null;
        }
        if (countryDialog != null) {
            countryDialog.dismiss();
            countryDialog = null;
        }
        // Resets the circle to state 2, the look used for idle or error, then clears the field;
        // updateMainButton returns early once it is null.
        if (triStateView != null) {
            triStateView.setState(2, true);
            triStateView = null;
        }
    }

    @Override
    protected void restoreState(Bundle saveInstanceState) {
        super.restoreState(saveInstanceState);
    }

    @Override
    protected void initData() {
        // Only a missing intent leaves from at its default; otherwise a missing extra sets it to
        // null.
        if (getIntent() == null) {
            return;
        }
        from = getIntent().getStringExtra("vpn_from");
        reportNotificationSource();
    }

    private void reportNotificationSource() {
        if ("from_vpn_notification".equals(from)) {
            // A missing status extra reads as 0 and takes the first branch.
            if (getIntent().getIntExtra("key_notification_status", 0) == 0) {
                VpnReporter.reportNotification((byte) 5);
            } else {
                VpnReporter.reportNotification((byte) 2);
            }
        }
    }

    /**
     * Binds views and listeners, seeds the switch from the saved auto-connect preference, builds
     * the policy link and draws state 2, so the screen has a defined look before the presenter
     * reports any state.
     */
    @Override
    protected void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.custom_title_txt);
        tvTitle.setText(R.string.vpn_safe_title);
        tvTitle.setOnClickListener(this);
        findViewById(R.id.result_page_back_image).setOnClickListener(this);
        layoutVpn = (LinearLayout) findViewById(R.id.ll_vpn);
        layoutNoNet = (LinearLayout) findViewById(R.id.ll_no_net);
        layoutConnectFail = (LinearLayout) findViewById(R.id.ll_connect_fail);
        connectButton = (VpnConnectButtonView) findViewById(R.id.btn_connect);
        connectButton.setOnClickListener(this);
        ((Button) findViewById(R.id.btn_no_net)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_connect_retry)).setOnClickListener(this);
        triStateView = (MultiStateTriCircleView) findViewById(R.id.mstcv_view);
        triStateView.setOnClickListener(this);
        countryIcon = (CircleImageView) findViewById(R.id.btn_rotate_main2);
        countryIcon.setVisibility(View.VISIBLE);
        countryIcon.setOnClickListener(this);
        layoutVpnInfo = (LinearLayout) findViewById(R.id.ll_vpn_info);
        introView = (VpnIntruduceInfoView) findViewById(R.id.tv_banner);
        limitedSwitch = (CommonSwitchButton) findViewById(R.id.tv_limited_states);
        limitedSwitch.setOnClickListener(this);
        limitedSwitch.setChecked(PrefsFacade.isAutoConnect());
        setupPolicyText();
        updateConnectionState(2);
    }

    private void refreshSwitch() {
        updateLimitedFlag();
    }

    private void updateLimitedFlag() {
        // The switch flag is set exactly when the user is not premium.
        limitedSwitch.setFlag(PrefsFacade.isPremium() == false);
    }

    private void setupPolicyText() {
        String titleBefore = getString(R.string.vpn_policy_title_before);
        String titleAfter = getString(R.string.vpn_policy_title_after);
        // titleBefore is a format string into which titleAfter is placed, and the spans cover the
        // first occurrence of titleAfter in the result. E.g. "Read our %s" with "Privacy Policy"
        // gives "Read our Privacy Policy": index 9, spans from 9 to 23. The result must contain
        // titleAfter, because indexOf otherwise gives -1.
        String titleFinal = String.format(titleBefore, titleAfter);
        SpannableStringBuilder policyBulder = new SpannableStringBuilder(titleFinal);
        int privacyLabelIndex = titleFinal.indexOf(titleAfter);
        // The color and click spans share one range; INCLUSIVE_EXCLUSIVE pulls text inserted at
        // the start into the span and leaves text added at the end outside it.
        policyBulder.setSpan(new ForegroundColorSpan(0xFF448CFF),
                privacyLabelIndex, privacyLabelIndex + titleAfter.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        policyBulder.setSpan(new PrivacyPolicySpan(this), privacyLabelIndex, privacyLabelIndex +
                titleAfter.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        final TextView policyText = (TextView) findViewById(R.id.tv_policy);
        policyText.setText(policyBulder);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Dispatches by view id. The circle and the connect button share one toggle that decides from
     * selectedIndex, not the manager's live state: idle or error connects, connected disconnects,
     * and connecting reports a code and calls the presenter.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mstcv_view || id == R.id.btn_connect) {
            // Any click on these two controls stores the switch as on before the state is checked.
            PrefsFacade.setVpnSwitchOn(true);
            com.alterel.vpn.background.VpnManager.getInstance().showDisconnectNotificationIfNeeded((Context) VpnFacade.getApplication());
            if (VpnManager.getInstance().isIdleState(selectedIndex) || VpnManager.getInstance().isErrorState
                    (selectedIndex)) {
                //未连接状态，进行连接操作
                VpnReporter.reportVpnAction(from, (byte) 1);
                // Each branch sets a source code on its reporter before the presenter call it
                // accompanies.
                VpnConnectReporter.setSource((byte) 1);
                presenter.connect();
            } else if (VpnManager.getInstance().isConnectedState(selectedIndex)) {
                //已连接状态，进行断开操作
                VpnReporter.reportVpnAction(from, (byte) 3);
                DisconnectReporter.setSource((byte) 1);
                presenter.disconnect();
            } else if (VpnManager.getInstance().isConnectingState(selectedIndex)) {
                //连接中状态，进行断开操作
                VpnReporter.reportVpnAction(from, (byte) 2);
                DisconnectReporter.setSource((byte) 1);
                presenter.updateVisibility();
            }
        } else if (id == R.id.btn_no_net) {
            VpnReporter.reportVpnAction(from, (byte) 4);
            presenter.openSettings();
        } else if (id == R.id.btn_connect_retry) {
            VpnReporter.reportVpnAction(from, (byte) 5);
            VpnConnectReporter.setSource((byte) 4);
            presenter.onConnectClick();
        } else if (id == R.id.custom_title_txt || id == R.id.result_page_back_image) {
            // The screen closes only when the presenter does not consume the back action.
            if (!presenter.canGoBack()) {
                finishWithResult();
            }
        } else if (id == R.id.btn_rotate_main2) {
            // Unlike the toggle, this reads the manager's current state, and the picker stays
            // closed while connecting or disconnecting.
            int state = VpnManager.getInstance().getState();
            if (VpnManager.getInstance().isConnectingState(state) || VpnManager.getInstance()
                    .isDisconnectingState(state)) {
                return;
            }
            VpnReporter.reportVpnAction(from, (byte) 6);
            presenter.onSelectCountry();
            // The presenter is told first, then the dialog opens.
            showCountryDialog();
        } else if (id == R.id.tv_limited_states) {
            VpnReporter.reportVpnAction(from, (byte) 7);
            // The premium flag is refreshed before the toggle is applied.
            updateLimitedFlag();
            doAutoConnectToggled();
        }
    }

    /**
     * Asks the presenter to apply the inverse of the saved preference and flips the switch only
     * when the presenter returns true. E.g. saved true: the presenter gets false, and the switch
     * turns unchecked on true or stays checked on false.
     */
    private void doAutoConnectToggled() {
        boolean autoConnectChecked = PrefsFacade.isAutoConnect();
        if (presenter.onAutoConnectToggled(!autoConnectChecked)) {
            limitedSwitch.updateChecked(!autoConnectChecked);
        }
    }

    private void showCountryDialog() {
        // One dialog is reused, but each show replaces its listener with a fresh handler.
        if (countryDialog == null) {
            countryDialog = new VpnCountryDialog(this);
        }
        countryDialog.setCountrySelectListener(new CountrySelectHandler(this));
        countryDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super resolves to AbsActivity's empty override, so the screen closes only through
        // finishWithResult, and only when the presenter does not handle back.
        if (!presenter.canGoBack()) {
            super.onBackPressed();
            finishWithResult();
        }
    }

    private void finishWithResult() {
        // RESULT_OK is set only for the security-main source; other callers get the default
        // result.
        if ("from_vpn_security_main".equals(from)) {
            this.setResult(RESULT_OK);
        }
        finish();
        // For the notification, VIP-back and one-tap sources, a prompt is shown after finish has
        // been requested.
        if ("from_vpn_notification".equals(from) || "from_vpn_main_vip_back".equals(from) || "from_vpn_one_tap"
                .equals(from)) {
            VpnFacade.showVpnPrompt(this);
        }
    }

    @Override
    public void updateConnectionState(int state) {
        // selectedIndex must be stored first, because updateMainButton and updateConnectButton
        // read it instead of their argument; the other three calls use the argument directly.
        selectedIndex = state;
        updateMainButton(state);
        updateConnectButton(state);
        setInfoVisible(VpnManager.getInstance().isConnectedState(state));
        updateAddressStatus(state);
        updateIntroBanner(state);
    }

    @Override
    public void showConnectedView() {
        // After each of the three show methods below, exactly one of the three panels is visible.
        layoutVpn.setVisibility(View.VISIBLE);
        layoutConnectFail.setVisibility(View.GONE);
        layoutNoNet.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetView() {
        // Each non-connected panel reports its own code when it is shown.
        VpnReporter.reportNoop(from, (byte) 6);
        layoutVpn.setVisibility(View.GONE);
        layoutConnectFail.setVisibility(View.GONE);
        layoutNoNet.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailView() {
        VpnReporter.reportNoop(from, (byte) 5);
        layoutVpn.setVisibility(View.GONE);
        layoutConnectFail.setVisibility(View.VISIBLE);
        layoutNoNet.setVisibility(View.GONE);
    }

    @Override
    public void setInfoVisible(boolean isVisible) {
        layoutVpnInfo.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps the stored state to a circle look, with idle and error sharing one. The circle is
     * unclickable while connecting or disconnecting; each call first restores clickability, so
     * leaving those states re-enables it. A state that matches no check keeps its previous look.
     */
    public void updateMainButton(int connectionState) {
        if (triStateView == null) {
            return;
        }
        triStateView.setClickable(true);
        if (VpnManager.getInstance().isIdleState(selectedIndex) || VpnManager.getInstance().isErrorState
                (selectedIndex)) {
            triStateView.setState(2, true);
        } else if (VpnManager.getInstance().isConnectingState(selectedIndex)) {
            triStateView.setState(1, false);
            triStateView.setClickable(false);
        } else if (VpnManager.getInstance().isDisconnectingState(selectedIndex)) {
            triStateView.setState(5, true);
            triStateView.setStateTextCanceling();
            triStateView.setClickable(false);
        } else if (VpnManager.getInstance().isConnectedState(selectedIndex)) {
            triStateView.setState(0, true);
        }
    }

    /**
     * Same mapping for the button, but it stays clickable while connecting, so a tap can reach the
     * connecting branch of onClick; only disconnecting blocks it.
     */
    public void updateConnectButton(int state) {
        connectButton.setClickable(true);
        if (VpnManager.getInstance().isIdleState(selectedIndex) || VpnManager.getInstance().isErrorState
                (selectedIndex)) {
            connectButton.setState(0);
        } else if (VpnManager.getInstance().isConnectingState(selectedIndex)) {
            connectButton.setState(2);
        } else if (VpnManager.getInstance().isDisconnectingState(selectedIndex)) {
            connectButton.setClickable(false);
            connectButton.setState(3);
        } else if (VpnManager.getInstance().isConnectedState(selectedIndex)) {
            connectButton.setState(1);
        }
    }

    public void updateAddressStatus(int state) {
        TextView tvStatus = (TextView) findViewById(R.id.tv_address_states);
        // Only the connected state shows the protected text; every other state, connecting
        // included, shows the not-hidden text.
        if (VpnManager.getInstance().isConnectedState(state)) {
            tvStatus.setText(R.string.vpn_protected);
            tvStatus.setTextColor(0xFF23B176);
        } else {
            tvStatus.setText(R.string.vpn_not_hidden);
            tvStatus.setTextColor(0xFFFE5561);
        }
    }

    @Override
    public void showAddress(String address) {
        TextView tvAddr = (TextView) findViewById(R.id.tv_address);
        // A null or empty address shows a placeholder.
        if (TextUtils.isEmpty(address)) {
            tvAddr.setText("-.-.-.-");
        } else {
            tvAddr.setText(address);
        }
    }

    @Override
    public void showDataUsage(String data) {
        ((TextView) findViewById(R.id.tv_use_data)).setText(data);
    }

    @Override
    public void showTimeUsage(String time) {
        ((TextView) findViewById(R.id.tv_use_time)).setText(time);
    }

    @Override
    public void showDisconnecting() {
        getDisconnectDialog().showDisconnecting();
    }

    @Override
    public void showDisconnected(String time, String traffic) {
        getDisconnectDialog().showDisconnected(time, traffic);
    }

    @Override
    public void hideDisconnectDialog() {
        getDisconnectDialog().dismiss();
    }

    @Override
    public void showCountryIcon(String countryCode) {
        // An empty code, or any exception while building the server info or starting the image
        // load, falls back to the local country label drawable.
        if (TextUtils.isEmpty(countryCode)) {
            showDefaultIcon();
        } else {
            try {
                ServerInfo info = ServerInfoUtil.create(this, countryCode);
                String url = ProfileIconUrls.getIconUrl(info.hydraConnectionInfo, info.countryCode);
                GlideHelper.getRequestManager(countryIcon.getContext()).b(url).c().a(R.drawable
                        .vpn_profile_region_icon_default).a(countryIcon);
            } catch (Exception e) {
                showDefaultIcon();
            }
        }
    }

    private void showDefaultIcon() {
        countryIcon.setImageDrawable(getResources().getDrawable(R.drawable.vpn_country_label));
    }

    public void updateIntroBanner(int state) {
        // Protected info is shown only when connected; every other state shows the intro.
        if (VpnManager.getInstance().isConnectedState(state)) {
            introView.showProtectedInfo();
        } else {
            introView.showIntroInfo();
        }
    }

    /**
     * Lazily creates a single disconnect dialog; hideDisconnectDialog also goes through here, so
     * hiding before any show creates the dialog first.
     */
    private synchronized VpnDisconnectDialog getDisconnectDialog() {
        if (disconnectDialog == null) {
            disconnectDialog = new VpnDisconnectDialog(this);
        }
        return disconnectDialog;
    }

}
