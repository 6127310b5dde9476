/*
 * Handles the global switch on the settings screen. Turning it on requests the
 * notification-listener grant if that is missing, or otherwise resets the dispatcher, and always
 * requests permissions. Turning it off shows the feedback dialog and reports usage hours. Every
 * change sends a ListReport with op 3 for on and 2 for off.
 */
package com.alterel.function.msgprivacy.activity;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.function.msgprivacy.adapter.MessagePrivacyListAdapter;
import com.alterel.function.msgprivacy.report.ActiveReport;
import com.alterel.function.msgprivacy.report.ListReport;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.alterel.ui.msgdistrub.MessageDispatcher;
import com.ixvatra.security.core.MoSecurityApplication;

class SettingSwitchListener implements MessagePrivacyListAdapter.OnSwitchChangedListener {

  final MessagePrivacySettingActivity activity;

  SettingSwitchListener(final MessagePrivacySettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSwitchChanged(final boolean enable) {
    if (enable && !NotificationUtils.isNotificationListenerEnabled(this.activity)) {
      this.activity.requestGrant();
    } else if (enable) {
      MessageDispatcher.getInstance().resetAsync();
    }

    if (!enable) {
      // 关闭之后弹出反馈页面
      this.activity.showFeedbackDialog(this.activity, null);

      CmConfigPrefs prefs = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext());
      long openTime = prefs.getAlMessagePrivacyOpenTime();
      // Whole hours since the open time, truncated. For example, 7,200,000 ms gives 2 and
      // 5,399,999 ms gives 1.
      int hoursPassed = (int) ((System.currentTimeMillis() - openTime) / (3600 * 1000));
      new ActiveReport().setScenario((byte) 4).setUsageDuration(
          hoursPassed).report();
    }

    if (enable) {
      // Requested on both on paths, after the grant request or the dispatcher reset.
      this.activity.requestPermission();
    }

    new ListReport()
        .setSource(this.activity.startSource)
        .setPage((byte) 2)
        .setOp(enable ? (byte) 3 : (byte) 2)
        .report();

  }

}
