/*
 * Activity that presents an installed app flagged as a virus or adware, built from an
 * InstallMonitorData passed through createIntent's extras. onCreate validates the intent and fills
 * the views. From there the user can close the dialog, trust the app, or uninstall it. Trusting
 * goes through a confirm dialog whose TrustDialogCallback calls onTrustConfirmed. Uninstall sets
 * awaitingUninstall and launches the uninstaller; on return, onResume starts InstallCheckTask on a
 * new thread, which closes the dialog once the package is gone. Other ways of leaving (onStop, the
 * home key) close it too, and every exit goes through finishDialog, which calls finish only once.
 */
package com.alterel.function.security.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.bitloader.BitmapLoader;
import com.alterel.function.boost.ui.ProcessDialogManager;
import com.alterel.function.reporting.PushTapStat;
import com.alterel.function.security.privacy.PrivacyPopupReport;
import com.alterel.function.security.scan.RemoteSecurityClient;
import com.alterel.function.security.threat.ThreatNoticeResolver;
import com.alterel.function.security.utils.UrlOpener;
import com.alterel.function.security.widget.ConfirmDialogHelper;
import com.alterel.function.security.widget.InstallMonitorDialogItem;
import com.alterel.notification.NotificationCenter;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.ActivityUtil;
import com.alterel.util.AppUtils;
import com.alterel.util.DeviceInfo;
import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InstallMonitorDialog extends GATrackedBaseActivity implements
		View.OnClickListener {

	/**
	 * Serializable so it can travel as the extra_data intent extra. A notifyId of -1 means there
	 * is no notification to cancel.
	 */
	public static class InstallMonitorData implements Serializable {
		/**
		 * To identify the app is virus or adware
		 */
		public int type;

		public static final int TYPE_VIRUS = 1;
		public static final int TYPE_ADWARE = 2;

		public String pkgName;
		public String appDesc;
		public String appName;
		public String appType;
		public String virusName;
		public String signMD5;
		public int notifyId;
	}

	/**
	 * Package-private because InstallCheckTask reads pkgName from it on its worker thread.
	 */
	InstallMonitorData monitorData;

	private ImageButton moreButton;
	private Button closeButton;
	private Button uninstallButton;
	private PopupWindow menuPopup;
	private ProcessDialogManager popupMenuFactory;
	private ImageView appIcon;
	private TextView typeText;
	private TextView appNameText;
	private MyAlertDialog confirmDialog;
	/**
	 * tipsClicked and awaitingUninstall mark that the user left for a URL or for the uninstaller,
	 * so onStop must not finish the dialog.
	 */
	private boolean tipsClicked;
	private boolean awaitingUninstall;
	private UrlOpener signatureChecker;

	/**
	 * Filled in parseIntent with the accepted extra_from values, 1 and 2.
	 */
	private List<Integer> validSources = new ArrayList<Integer>();

	/**
	 * Returns null when context or data is null, so callers must check the result before starting
	 * it.
	 */
	public static Intent createIntent(Context context, int fromInt,
			InstallMonitorData data) {
		if (context == null || data == null) {
			return null;
		}
		Intent intent = new Intent(context, InstallMonitorDialog.class);
		intent.putExtra("extra_from", fromInt);
		intent.putExtra("extra_data", data);

		return intent;
	}

	/**
	 * Guards finishDialog so finish runs at most once, even when several paths close the dialog.
	 */
	private boolean finished = false;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.style.InstallMonitorStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityUtil.overrideTransitionNone(this);
		// On a bad intent nothing is inflated, so no view code runs without monitorData.
		if (!parseIntent()) {
			finishDialog();
			return;
		}
		setContentView(R.layout.dialog_install_monitor);
		initViews();
	}

	private boolean parseIntent() {
		final Intent intent = getIntent();
		// Both extras must be present, so the default of 2 below is only a fallback.
		if (intent == null || !intent.hasExtra("extra_from")
				|| !intent.hasExtra("extra_data")) {
			return false;
		}

		validSources.add(1);
		validSources.add(2);
		fromSource = intent.getIntExtra("extra_from", 2);
		// A source of 1 is reported as a click before the source is validated.
		if (fromSource == 1) {
			PushTapStat.forClickType((byte) 4).report();
		}
		// Any source other than 1 or 2 rejects the intent; for example, 3 closes the dialog.
		if (!validSources.contains(fromSource)) {
			return false;
		}

		final Object rc = intent.getSerializableExtra("extra_data");
		if (rc == null || !(rc instanceof InstallMonitorData)) {
			return false;
		}
		monitorData = (InstallMonitorData) rc;
		return true;
	}

	private void initViews() {
		PrivacyPopupReport.createWithClickType((byte) 1).report();
		LinearLayout scrollLayout;
		popupMenuFactory = new ProcessDialogManager(this);
		moreButton = (ImageButton) findViewById(R.id.install_monitor_title_more);
		moreButton.setOnClickListener(this);
		appIcon = (ImageView) findViewById(R.id.install_monitor_dialog_icon);
		BitmapLoader.getInstance().loadIcon(appIcon, monitorData.pkgName,
				BitmapLoader.TaskType.INSTALLED_APK, null);
		appNameText = (TextView) findViewById(R.id.install_monitor_dialog_app_name);
		appNameText.setText(monitorData.appName);
		typeText = (TextView) findViewById(R.id.install_monitor_dialog_type);
		typeText.setText(monitorData.appType);
		ImageView dangerIcon = (ImageView) findViewById(R.id.install_monitor_danger_icon);
		// Adware hides the virus stamp; its virus-name row is hidden further below.
		if (monitorData.type == InstallMonitorData.TYPE_ADWARE) {
			View stamp = (View) findViewById(R.id.virusStamp);
			stamp.setVisibility(View.INVISIBLE);
		}
		if (TextUtils.isEmpty(monitorData.appDesc)) {
			View textview = (View) findViewById(R.id.install_monitor_dialog_content_lay_title);
			textview.setVisibility(View.GONE);
		}
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Caps the description area's height once the first layout is done.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ScrollHeightLimiter(this, scrollView));
		scrollLayout = (LinearLayout) findViewById(R.id.install_monitor_dialog_content_lay);
		addDescriptionItems(scrollLayout);
		closeButton = (Button) findViewById(R.id.instmonitor_close_btn);
		closeButton.setOnClickListener(this);
		uninstallButton = (Button) findViewById(R.id.instmonitor_uninstall_btn);
		uninstallButton.setOnClickListener(this);
		TextView virusNameText = (TextView) findViewById(R.id.install_monitor_dialog_virusname);
		if (monitorData.type == InstallMonitorData.TYPE_ADWARE) {
			View title = (View) findViewById(R.id.install_monitor_dialog_virusname_title);
			title.setVisibility(View.GONE);
			virusNameText.setVisibility(View.GONE);
		} else {
			virusNameText.setText(monitorData.virusName);
		}
		signatureChecker = new UrlOpener(this);
		TextView bonus = (TextView) findViewById(R.id.tips);
		bonus.setVisibility(View.GONE);
		bonus.setOnClickListener(this);

		int width = DensityUtils.getScreenWidth();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				width, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The root layout spans the screen less 10 dp on each side: on a 1080 px screen where 10
		// dp is 30 px, 1080 - 60 = 1020 px.
		layoutParams.width = width - DeviceInfo.dpToPx(this, 10.0F) * 2;
		LinearLayout fullView = (LinearLayout) findViewById(R.id.rootLayout);
		fullView.setLayoutParams(layoutParams);

		if (monitorData.type == InstallMonitorData.TYPE_ADWARE) {
			TextView txtTitle;
			View titleLayout = findViewById(R.id.titleLayout);
			txtTitle = (TextView) findViewById(R.id.install_monitor_title_text);
			titleLayout
					.setBackgroundResource(R.drawable.dialog_title_bg_risk);
			txtTitle.setText(this
					.getString(R.string.security_install_monitor_dialog_title_risk));
		}

		// A monitored threat name overrides the usual styling: risk title background, black texts,
		// and no stamp or danger icon. Otherwise the danger icon shows and the virus name is set
		// again.
		if (ThreatNoticeResolver.isMonitoredThreat(monitorData.virusName)) {
			View titleLayout = findViewById(R.id.titleLayout);
			titleLayout
					.setBackgroundResource(R.drawable.dialog_title_bg_risk);

			View stamp = (View) findViewById(R.id.virusStamp);
			stamp.setVisibility(View.INVISIBLE);

			TextView virusTitle = (TextView) findViewById(R.id.install_monitor_dialog_virusname_title);
			virusTitle.setText(R.string.vs_dialog_antiy_title);
			virusTitle.setTextColor(Color.BLACK);

			TextView dialogTitle = (TextView) findViewById(R.id.install_monitor_title_text);
			dialogTitle
					.setText(this
							.getString(R.string.security_install_monitor_dialog_title_risk));

			typeText.setTextColor(Color.BLACK);

			dialogTitle = (TextView) findViewById(R.id.install_monitor_dialog_content_lay_title);
			dialogTitle.setText(R.string.vs_dialog_antiy_effect);
			dialogTitle.setTextColor(Color.BLACK);

			dangerIcon.setVisibility(View.INVISIBLE);
		} else {
			dangerIcon.setVisibility(View.VISIBLE);
			virusNameText.setText(monitorData.virusName);
		}
	}

	private void addDescriptionItems(LinearLayout scrollLayout) {
		if (scrollLayout == null) {
			return;
		}
		if (TextUtils.isEmpty(monitorData.appDesc)) {
			return;
		}
		int textColor = this.getResources().getColor(R.color.dialog_title_color);
		// One row per semicolon-separated segment: "a;b" gives two rows, and split drops trailing
		// empty segments.
		String[] appDescArray = monitorData.appDesc.split(";");
		for (String desc : appDescArray) {
			InstallMonitorDialogItem itemView = new InstallMonitorDialogItem(this);
			itemView.setText(desc);
			itemView.setTextColor(textColor);
			scrollLayout.addView(itemView);
		}
	}

	/**
	 * Shows the popup near the top right of the anchor, or hides it if it is already showing. The
	 * x offset divides first: width 100 gives 100/50*8 = 16, any width under 50 gives 0, and
	 * height 100 gives y = 90.
	 */
	private void togglePopup(PopupWindow popupWindow, View anherView) {
		if (popupWindow == null) {
			return;
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(anherView, Gravity.TOP
					| Gravity.RIGHT, anherView.getWidth() / 50 * 8,
					anherView.getHeight() * 9 / 10);
		}
	}

	/**
	 * Clears the reference even when the dialog was not showing, so a later call starts fresh.
	 */
	private void dismissConfirmDialog() {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		confirmDialog = null;
	}

	/**
	 * Closes the menu and any earlier confirm dialog first, so at most one confirm dialog is open.
	 */
	public void onClickMenu_Trust(View anherView) {
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
		dismissConfirmDialog();

		confirmDialog = new ConfirmDialogHelper(this).showConfirmDialog(getString(R.string.app_short_name),
				getString(R.string.security_ignore_malware_confirm_tips),
				getString(R.string.security_dialog_button_text_ok),
				getString(R.string.security_dialog_button_text_no), false,
				new TrustDialogCallback(this));
	}

	/**
	 * Runs from TrustDialogCallback.onConfirm. It shows a toast, marks the package trusted through
	 * RemoteSecurityClient, cancels the related notification and closes. An empty name or package
	 * skips only its own step.
	 */
	final void onTrustConfirmed() {
		if (!TextUtils.isEmpty(monitorData.appName)) {
			Toast.makeText(
					this,
					String.format(Locale.US,
							getString(R.string.install_monitor_dialog_trust_toast),
							monitorData.appName), Toast.LENGTH_LONG).show();
		}
		if (!TextUtils.isEmpty(monitorData.pkgName)) {
			new RemoteSecurityClient().addTrustedPackage(monitorData.pkgName);
		}
		PrivacyPopupReport.createWithClickType((byte) 4).report();
		if (monitorData.notifyId != -1) {
			NotificationCenter.getInstance().cancelNotification(monitorData.notifyId);
		}
		finishDialog();
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View view) {
		final int id = view.getId();
		switch (id) {
		case R.id.install_monitor_title_more: {
			if (menuPopup == null) {
				menuPopup = popupMenuFactory
						.createPopupWindow(R.layout.install_monitor_popup_item);
			}
			togglePopup(menuPopup, view);
			break;
		}
		case R.id.instmonitor_close_btn: {
			PrivacyPopupReport.createWithClickType((byte) 3).report();
			finishDialog();
			break;
		}
		case R.id.instmonitor_uninstall_btn: {
			// Ignores taps while InstallCheckTask is still polling after an uninstall.
			if (uninstalling) {
				return;
			}
			if (monitorData.notifyId != -1) {
				NotificationCenter.getInstance().cancelNotification(monitorData.notifyId);
			}
			PrivacyPopupReport.createWithClickType((byte) 2).report();
			try {
				// If the package is installed, awaitingUninstall keeps onStop from closing the
				// dialog while the uninstaller is in front. If it is already gone, the removal is
				// recorded at once. Any exception just closes the dialog.
				if (AppUtils.isPackageInstalled(this,
						monitorData.pkgName)) {
					awaitingUninstall = true;
					AppUtils.uninstallPackage(this,
							monitorData.pkgName);
				} else {
					AppUtils.onPackageRemoved(this,
							monitorData.pkgName);
					finishDialog();
				}

			} catch (Exception e) {
				finishDialog();
			}
			break;
		}
		case R.id.tips: {
			// Set before leaving so onStop keeps the dialog alive while the URL is open.
			tipsClicked = true;
			signatureChecker.openCheckUrl(monitorData.signMD5,
					monitorData.pkgName);
			break;
		}
		}
	}

	/**
	 * Coordinates are window-relative. A point counts as outside only past the decor view's edges
	 * by more than the window touch slop, e.g. x < -slop or x > width + slop.
	 */
	private boolean isTouchOutside(Activity act, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int slop = ViewConfiguration.get(act).getScaledWindowTouchSlop();
		View decorView = act.getWindow().getDecorView();
		if (x < -slop || y < -slop || x > (decorView.getWidth() + slop)
				|| y > (decorView.getHeight() + slop)) {
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An outside ACTION_DOWN is consumed here and nothing else happens, so tapping outside
		// does not close the dialog.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& isTouchOutside(this, event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * True from onResume until InstallCheckTask's finally block clears it; it blocks repeated
	 * uninstall taps.
	 */
	boolean uninstalling;
	private int fromSource = 2;

	/** {@inheritDoc} */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs only on the first resume after launching the uninstaller; the flag is cleared so
		// later resumes do not start another check.
		if (awaitingUninstall) {
			awaitingUninstall = false;
			uninstalling = true;
			new Thread(new InstallCheckTask(this),
					"InstallMonitorDialog_onResume").start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissConfirmDialog();
		// Returning from the tips URL or the uninstaller keeps the dialog. tipsClicked is reset so
		// the next stop closes it, while awaitingUninstall is left for onResume to consume. Any
		// other stop closes the dialog.
		if (tipsClicked || awaitingUninstall) {
			tipsClicked = false;
		} else {
			finishDialog();
		}
	}

	final void finishDialog() {
		if (finished) {
			return;
		}
		finished = true;
		finish();
		// Called after finish to suppress the exit animation, as in onCreate.
		ActivityUtil.overrideTransitionNone(this);
	}

	@Override
	public void dealHomeKey() {
		super.dealHomeKey();
		finishDialog();
	}
}
