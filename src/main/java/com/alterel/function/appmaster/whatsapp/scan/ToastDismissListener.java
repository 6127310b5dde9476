/*
 * Handles the bottom toast's dismissal: it reports the dismissal code, then adjusts the stored
 * interval between toasts. Code 2, which the toast's button sends, opens the quick-launch
 * activity, shortens the interval by a day with a one-day floor, records the click time, clears
 * the monitor's pending state and resets the watcher's counters. Codes 0 and 1 lengthen the
 * interval by a day, capped at six days.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import android.content.Intent;

import com.alterel.function.appmaster.whatsapp.stats.WidgetReport;
import com.alterel.function.appmaster.whatsapp.ui.BottomToast.ToastDismissCallback;
import com.alterel.function.appmaster.whatsapp.ui.main.WhatsAppMasterQuickLaunchActivity;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.DebugLog;
import com.ixvatra.security.core.MoSecurityApplication;

class ToastDismissListener implements ToastDismissCallback {
	final WhatsAppWatcher watcher;
	final int widgetSize;
	final byte contentType;
	final int increaseType;
	
	ToastDismissListener(WhatsAppWatcher watcher, int widgetSize, byte contentType, int increaseType) {
		this.watcher = watcher;
		this.widgetSize = widgetSize;
		this.contentType = contentType;
		this.increaseType = increaseType;
	}

    @Override
    public void onDismiss(int which) {
        long interval = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).getWhatsappBottomToastShowInterval();
        // Integer division gives whole days; for example, 216000000 ms (2.5 days) is reported as
        // 2.
        long days = interval / 86400000L;
        DebugLog.logError("[WhatsAppWatcher]on dismiss " + which + " " + days);
        // Maps dismissal codes 0, 1 and 2 to report values 3, 2 and 1; any other code stays -1.
        byte click = -1;
        switch (which) {
        case 0:
        	click = 3;
        	break;
        case 1:
        	click = 2;
        	break;
        case 2:
        	click = 1;
        	break;
        }
        new WidgetReport()
            .setSize(this.widgetSize)
            .setClick(click)
            .setDays((byte)days)
            .setCType(this.contentType)
            .report();
        // A stored zero is treated as three days for the arithmetic below, but the report above
        // has already sent 0 days.
        if (interval == 0) {
        	interval = 3 * 86400000L;
		}
        if (which == 2) {
            Intent it = new Intent(MoSecurityApplication.getInstance().getApplicationContext(), WhatsAppMasterQuickLaunchActivity.class);
            it.setAction(Intent.ACTION_MAIN);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            it.putExtra("from_type", (byte) 1);
            it.putExtra("last_bottom_click_time", CmConfigPrefs
            	.getInstance(MoSecurityApplication.getAppContext()).getWhatsappBottomClickTime());
            it.putExtra("increase_file_type",
            	(this.increaseType == 1 ? (byte)1 : (byte)2));
            MoSecurityApplication.getInstance().getApplicationContext().startActivity(it);
            // For example, a stored 3 days becomes 2 days; a stored 1 day would become 0 and is
            // raised to 1.
            long newShowTime = interval - 1 * 86400000L;//每次选择清理时减1天
            if (newShowTime < 86400000L) {
                newShowTime = 86400000L;//最少间隔1天
            }
            CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setWhatsappBottomToastShowInterval(newShowTime);
            // 点击清理, 记录最后一次点击时间
            CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setWhatsappBottomClickTime(System.currentTimeMillis());
            if (this.watcher.monitor != null) {
            	this.watcher.monitor.clearPending();
            }
            this.watcher.resetCounters();
        } else if (which == 1
                    || which == 0) {
            // For example, a stored zero is treated as 3 days and becomes 4; a stored 6 days would
            // become 7 and is capped at 6.
            long newShowTime = interval + 1 * 86400000L;//间隔增加1天
            if (newShowTime > 6 * 86400000L) { //最大 6天
                newShowTime = 6 * 86400000L;
            }
            CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setWhatsappBottomToastShowInterval(newShowTime);
        }    
    }
}
