/*
 * Toggles the message privacy master switch. It writes the inverse of the state captured at bind
 * time to CmConfigPrefs, but when switching on without notification listener access it writes
 * false right back.
 */
package com.alterel.function.msgprivacy.adapter;

import android.view.View;

import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.alterel.prefs.CmConfigPrefs;

class SwitchClickListener implements View.OnClickListener {

    final MessagePrivacyListAdapter adapter;
    final boolean checked;

    SwitchClickListener(MessagePrivacyListAdapter adapter, boolean checked) {
        this.adapter = adapter;
        this.checked = checked;
    }

    @Override
    public void onClick(View view) {
        // 切换后的状态
        boolean state = !this.checked;
        //引用配置文件方法，设置
        CmConfigPrefs.getInstance(adapter.context).setAlMessagePrivacySwitch(state);
        //没有授予通知栏服务要关闭
        if (!checked && !NotificationUtils.isNotificationListenerEnabled(adapter.context)) {
            //关闭开关
            CmConfigPrefs.getInstance(adapter.context).setAlMessagePrivacySwitch(false);
        }
        // The list is refreshed only when switching on, so the switch row and lock icons are
        // redrawn from the stored value.
        if (!checked) {
            //数据更新
            adapter.notifyDataSetChanged();
        }
        // The listener gets the requested state even if the preference was forced back to false
        // above.
        if (adapter.listener != null) {
            adapter.listener.onSwitchChanged(!checked);
        }
    }
}
