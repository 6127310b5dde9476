/*
 * Hosts one of two notification list fragments, picked from the launch extras: the junk list when
 * source is 1 and the SS list otherwise. onCreate sets up prefs and clears the pending flag, reads
 * the extras, records the first start time unless opened from settings (source 3), and then shows
 * the fragment. A new intent repeats the read-and-show step only when the current fragment accepts
 * a back press. When the fragment reports a data refresh, a background rebinder retries the
 * notification service binding every 2 seconds and files a report if the service is still down
 * after three tries.
 */
package com.alterel.ncmanager.ui.notifycleaner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alterel.config.NotificationCenter;
import com.alterel.config.settings.NotifySettings;
import com.alterel.ncmanager.R;
import com.alterel.ncmanager.core.NotificationServiceClient;
import com.alterel.ncmanager.data.keys.ExtraKeys;
import com.alterel.ncmanager.data.report.DataLogger;
import com.alterel.ncmanager.data.report.StatsReporter;
import com.alterel.ncmanager.ui.base.activity.AbsNCActivity;
import com.alterel.ncmanager.ui.notifycleaner.wrapper.JunkNotificationWrapper;
import com.alterel.ncmanager.ui.notifycleaner.wrapper.NCBaseFragment;
import com.alterel.ncmanager.ui.notifycleaner.wrapper.SSNotificationWrapper;
import com.alterel.ncmanager.util.concurrent.BackgroundThread;

public class NCBlackListActivity extends AbsNCActivity implements NCBaseFragment.FragmentListener {	
	private static final String junkTag = JunkNotificationWrapper.class
			.getSimpleName();
	private static final String ssTag = SSNotificationWrapper.class
			.getSimpleName();
	private NCBaseFragment fragment;
	private ServiceRebinder rebinder;

	private int fromTag = -1;

	private int source = -1;
	private NotifySettings prefs;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context such as a service
	 * or notification.
	 */
	public static Intent createIntent(Context context, int fromTag, int source) {
		Intent intent = new Intent();
		intent.putExtra("from_tag", fromTag);
		intent.putExtra(ExtraKeys.SOURCE, source);
		intent.setClass(context, NCBlackListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before recordFirstStart, which reads prefs.
		findViews();
		readIntentExtras();

		if (!isFromSettings())
			recordFirstStart();

		showFragment();
	}

	@Override
	protected void findViews() {
	    rebinder = new ServiceRebinder(getApplicationContext());
		prefs = NotificationCenter.getInstance().getSortHelper();
		clearPendingFlag();
	}

	private void clearPendingFlag() {
		if (prefs.hasPendingFlag()) {
			prefs.setPendingFlag(false);
		}
	}

	private void recordFirstStart() {
		// A stored time of 0 means no start has been recorded, so only the first non-settings
		// launch writes the timestamp.
		if (prefs.getFirstStartTime() == 0) {
			long currentTime = System.currentTimeMillis();
			prefs.setFirstStartTime(currentTime);
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		final int src = intent.getIntExtra(ExtraKeys.SOURCE, -1);
		// -1 means the extra is absent, and in that case the previous field value is kept; for
		// example, a new intent carrying only from_tag leaves source unchanged.
		if (src != -1) {
			source = src;
		}

		final int tag = intent.getIntExtra("from_tag", -1);
		if (tag != -1) {
			fromTag = tag;
		}

		// A fromTag of 1 only logs whether the notification service is alive at launch.
		if (fromTag == 1) {
			if (NotificationServiceClient.getInstance().isServiceAlive()) {
				DataLogger.log(NCBlackListActivity.class.getSimpleName(),
						"onstart from bar,bounded ");
			} else {
				DataLogger.log(NCBlackListActivity.class.getSimpleName(),
						"onstart from bar no bind ");
			}
		}
	}

	private boolean isJunkMode() {
		return source == 1;
	}

	private boolean isFromSettings() {
		return source == 3;
	}

	private void showFragment() {
		if (!isJunkMode()) {
			// Every source other than 1 ends up here, including -1 and 3.
			fragment = SSNotificationWrapper.updateStats(fromTag);
		} else {
			fragment = JunkNotificationWrapper.newInstance(fromTag);
		}
		replaceFragment(fragment);
	}

	private void replaceFragment(NCBaseFragment fragment) {
		String tag = junkTag;
		if (fragment instanceof SSNotificationWrapper) {
			tag = ssTag;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.nc_list_root, fragment, tag);
		// commitAllowingStateLoss lets the swap happen even after the state has been saved, as can
		// happen from onNewIntent, at the cost of the change not surviving a restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (getIntent() != null) {
			// Drops the launch extras once the activity is stopped, so they are not read again
			// from this intent object.
			getIntent().removeExtra("from_tag");
			getIntent().removeExtra(ExtraKeys.SOURCE);
		}
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (fragment != null) {
			// While the fragment refuses a back press, the new intent is ignored entirely: it is
			// not stored and no fragment is swapped.
			if (!fragment.allowsBackPress()) {
				return;
			}
		}
		setIntent(intent);
		readIntentExtras();
		showFragment();
	}
	
	private void startRebinding() {
        // Cancelling first leaves only one pending run, so a burst of refreshes restarts the
        // 2-second delay instead of stacking up runs.
        BackgroundThread.cancel(rebinder);
        BackgroundThread.postDelayed(rebinder, 2000);
    }
    
    private void stopRebinding() {
        BackgroundThread.cancel(rebinder);
    }
    
    @Override
    public void onDataRefresh() {
        startRebinding();
    }
    
    @Override
    public void onDataClear() {
        stopRebinding();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.nc_activity_listpage;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (fragment != null) {
			// When the fragment handles back by unbinding, the activity stays open.
			if (fragment.unbindIfNeeded()) return;
		}
		super.onBackPressed();
	}
	
	/**
	 * Static, and given the application context, so the pending runnable does not hold on to the
	 * activity.
	 */
	private static class ServiceRebinder implements Runnable {
        private Context context;
        /**
         * Never reset, so one rebinder makes at most three bind attempts over the activity's life;
         * any later run only logs or reports.
         */
        private int retries;
        
        public ServiceRebinder(Context ctx) {
            this.context = ctx;
        }
        
        @Override
        public void run() {
            ++retries;
            DataLogger.log(NCBlackListActivity.class.getSimpleName(), "ServiceRebinder times = " + retries);
            // Example: a refresh gives run 1 (retries 1). If the service is down, it binds and
            // reposts itself; runs 2 and 3 do the same. Run 4, about 8 seconds in, reports reason
            // 8 if the service is still down.
            if (retries <= 3) {
                if (!NotificationServiceClient.getInstance().isServiceAlive()) {
                    NotificationServiceClient.getInstance().bindServiceWithContext(context);
                    
                    BackgroundThread.cancel(this);
                    BackgroundThread.postDelayed(this, 2 * 1000);
                    
                    DataLogger.log(NCBlackListActivity.class.getSimpleName(), "ServiceRebinder post delay 2 ,times = " + retries);
                }
            } else {
                if (!NotificationServiceClient.getInstance().isServiceAlive()) {
                    DataLogger.log(NCBlackListActivity.class.getSimpleName(), "ServiceRebinder rebind failed,remove binder ready to report");
                    new StatsReporter().setReason(8).setResult(1).report();
                } else {
                    DataLogger.log(NCBlackListActivity.class.getSimpleName(), "ServiceRebinder rebind successful");
                }
            }
        }
    }
}
