/*
 * Hosts the video compression screen. onCreate reads the launch intent and sends the entrance and
 * active reports, then inflates a ViewStub that holds the CompressStandardFragment and cancels
 * notification 5. If there is no intent, the activity finishes at once. Key and pause events go to
 * that fragment first. When the fragment leaves Back unhandled, the activity closes, and it
 * relaunches the main screen first if the entrance source was 2, 3 or 4. createIntent builds the
 * intent whose "fromtype" extra handleIntent later reads.
 */
package com.alterel.function.compress.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.alterel.basecomponent.GATrackedBaseFragmentActivity;
import com.alterel.function.main.MiniMainActivity;
import com.alterel.function.report.EntranceReporter;
import com.alterel.notification.NotificationCenter;
import com.cmcm.lite.R;

public class CompressManagerActivity extends
		GATrackedBaseFragmentActivity {

	Context activityContext;
	private ViewStub stubView;
	/**
	 * Entrance source from the "fromtype" extra, 0 when absent; only 2, 3 and 4 lead to an
	 * entrance report and a return to the main screen on exit.
	 */
	int fromType = 0;
	private CompressStandardFragment standardFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compress_manager_activity);

		activityContext = this;
		// On failure the content stub is never inflated, so standardFragment stays null and the
		// notification is left alone.
		if (!handleIntent()) {
			finish();
		} else {
			initContentViews();
			NotificationCenter.getInstance().cancelNotification(5);
		}
	}

	/**
	 * Returns null for a null context; a non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which
	 * Android requires to start an activity from outside an activity.
	 */
	public static Intent createIntent(Context context, int fromtype) {
		Intent intent = null;
		if (context == null) {
			return null;
		}

		intent = new Intent(context, CompressManagerActivity.class);

		// 入口来源
		intent.putExtra("fromtype", fromtype);

		if (!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		return intent;
	}

	private void initContentViews() {
		stubView = (ViewStub) findViewById(R.id.compress_content_stub);
		stubView.inflate();
		// The lookup must follow inflate(), because the fragment with this id is only created by
		// the inflated stub layout.
		standardFragment = (CompressStandardFragment)getSupportFragmentManager().findFragmentById(R.id.compress_standard_fragment);
	}

	/**
	 * Reads the entrance source from the intent and reports it;
	 * returns false when there is no intent.
	 */
	private boolean handleIntent() {
		boolean bRet = false;
		Intent intent = getIntent();
		if (intent != null) {
			fromType = intent.getIntExtra("fromtype", 0);
			manualReport(true);
			// Maps source to entrance type: 2→6, 3→7, 4→8; any other source keeps -1 and no
			// entrance report is sent.
			byte entranceType = -1;
			switch (fromType) {
			case 2:
				entranceType = (byte) 6;
				break;
			case 3:
				entranceType = (byte) 7;
				break;
			case 4:
				entranceType = (byte) 8;
				break;
			}
			if (-1 != entranceType) {
				EntranceReporter.create(entranceType).report();
			}
			// Unlike the entrance report, the active report goes out for every launch that has an
			// intent, carrying the raw source.
			Bundle bundle = new Bundle();
			bundle.putInt("source", fromType);
			reportActive(bundle);
			bRet = true;
		}
		return bRet;
	}

	public void exitToMainIfNeeded() {
		// For example, a launch with fromtype 3 reopens the main screen with argument 3, while
		// fromtype 0 just finishes.
		if (2 == fromType || 3 == fromType || 4 == fromType) {
			MiniMainActivity.launch(this, 3);
		}

		finish();
	}

	@SuppressLint("NewApi")
	public static void fixLayerType(View view){
		// Only API levels 12 to 15 get the software layer; all others keep their current layer
		// type.
		if (Build.VERSION.SDK_INT > 11
				&& Build.VERSION.SDK_INT < 16) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment sees each key first, and the activity exits only for an unhandled Back
		// press. True is returned for every key, so the default Back handling never runs.
		if (!standardFragment.onKeyDown(keyCode, event) && (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) {
			exitToMainIfNeeded();
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// standardFragment is null when handleIntent failed and initContentViews never ran.
		if(standardFragment != null) {
			standardFragment.onProcessingPause();
		}
	}
}
