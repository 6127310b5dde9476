/*
 * Upgrade prompt screen that opens only when started with an "extras_from" extra and otherwise
 * finishes at once. The source picks the message text, the update button starts the upgrade and
 * closes the screen, and onDestroy reports whether the upgrade was clicked together with a mapped
 * source and the first-upgrade flag.
 */
package com.alterel.function.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.config.AppConfig;
import com.alterel.function.main.report.MainClickTracker;
import com.alterel.function.main.report.MainExitReporter;
import com.alterel.function.setting.NewSettingActivity;
import com.alterel.util.SystemUtil;
import com.ixvatra.security.core.MoSecurityApplication;
import com.cmcm.lite.R;

public class MiniUpgradeActivity extends GATrackedBaseActivity implements View.OnClickListener {

	private View settingView;
	private Button confirmButton;
	private TextView messageText;

	private int fromSource = 0;
	private boolean isNewUpgrade = true;
	/**
	 * Set only by the update button, so onDestroy can report whether the upgrade was taken.
	 */
	private boolean upgradeClicked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Finishing here skips setContentView, yet onDestroy still runs and reports with source 0.
		if (!checkSourceExtra()) {
			finish();
		} else {
			setContentView(R.layout.activity_mini_update);
			initViews();
		}
	}

	private boolean checkSourceExtra() {
		boolean ret = false;

		final Intent intent = getIntent();
		isNewUpgrade = AppConfig.getInstance(MoSecurityApplication.getInstance()).isNewUpgrade();
		// The stored flag is consumed on first read, so only the first launch after it is set
		// reports true; this happens even when the extra is missing.
		if (isNewUpgrade) {
			AppConfig.getInstance(MoSecurityApplication.getInstance()).setNewUpgrade(false);
		}

		if (intent != null) {
			if (intent.hasExtra("extras_from")) {
				fromSource = intent.getIntExtra("extras_from", 0);
				ret = true;
			}
		}

		return ret;
	}

	private void initViews() {
		findViewById(R.id.mini_icon).setVisibility(View.GONE);
		findViewById(R.id.mini_icon_logo).setVisibility(View.VISIBLE);

		findViewById(R.id.mini_return).setVisibility(View.VISIBLE);
		findViewById(R.id.vw_title).setVisibility(View.GONE);

		// 设置
		settingView = findViewById(R.id.vw_acc_main_setting);
		settingView.setOnClickListener(this);

		// 立即更新
		confirmButton = (Button) findViewById(R.id.vw_acc_update_btn);
		confirmButton.setOnClickListener(this);

		messageText = (TextView) findViewById(R.id.vw_acc_update_content);
		// Sources 1, 3 and 2 select the process, battery and security texts; any other value keeps
		// the layout text.
		if (fromSource == 1) {
			messageText.setText(R.string.mini_update_message_process);
		} else if (fromSource == 3) {
			messageText.setText(R.string.mini_update_message_battery);
		} else if (fromSource == 2) {
			messageText.setText(R.string.mini_update_message_security);
		}
		
	}

	// --------------- EVENT LISTENER-----------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 更新
			case R.id.vw_acc_update_btn: {
				upgradeClicked = true;
				SystemUtil.startUpgrade(this);
				finish();
				break;
			}
			// 点击设置图标
			case R.id.vw_acc_main_setting: {
				new MainClickTracker().report((byte)1);
				startActivity(new Intent(this, NewSettingActivity.class));
				break;
			}
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		byte from = 0;
		// Maps source to report code: 1 becomes 2, 3 becomes 1, 2 becomes 3; anything else reports
		// 0.
		switch (fromSource) {
			case 1:
				from = 2;
				break;
			case 3:
				from = 1;
				break;
			case 2:
				from = 3;
				break;
			default:
				break;
		}
		MainExitReporter.create(isNewUpgrade, from, upgradeClicked).report();
	}

}// end clazz
