/*
 * Dispatches integer message codes to UI actions on an AbnormalNotifyActivity, holding the
 * activity only through a weak reference so queued messages do not keep it reachable. Codes 5, 7,
 * 8 and 12 pass msg.obj straight through to the activity. Codes 10 and 11 post themselves again
 * every second to keep live data refreshing. Unknown codes fall through to the default Handler.
 */
package com.alterel.function.abnormal.ui;

import android.os.Handler;
import android.os.Message;

import com.alterel.function.power.acc.ui.widget.FloatGuideList;

import java.lang.ref.WeakReference;

final class ActivityMessageHandler extends Handler {

    WeakReference<AbnormalNotifyActivity> activityRef;

    public ActivityMessageHandler(AbnormalNotifyActivity activity) {
        this.activityRef = new WeakReference<AbnormalNotifyActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        final AbnormalNotifyActivity activity = activityRef.get();
        // Messages that arrive after the activity was collected or began finishing are dropped,
        // which also ends the self-repeating codes 10 and 11.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        switch (msg.what) {
            case 1: {
                activity.showLoading();
                break;
            }

            case 2: {
                activity.hideLoading();
                break;
            }

            case 3: {
                activity.startScan();
                break;
            }

            case 4: {
                activity.refreshList();
                break;
            }

            case 5: {
                activity.onItemClicked(msg.obj);
                break;
            }

            case 6: {
                activity.onListLoaded();
                break;
            }

            case 7: {
                activity.onItemIgnored(msg.obj);
                break;
            }

            case 8: {
                activity.onItemHandled(msg.obj);
                break;
            }

            case 9: {
                activity.adapter.notifyDataSetChanged();
                break;
            }

            // Repeats once per second while the adapter has rows; once the adapter is empty the
            // loop stops and nothing here restarts it.
            case 10: {
                if (!activity.adapter.isEmpty()) {
                    activity.adapter.notifyDataSetChanged();
                    sendEmptyMessageDelayed(10, 1000);
                }
                break;
            }
            case 11:{
                // If either the clicked app or its header view is missing, both are cleared and no
                // repeat is posted; otherwise the CPU time text is rebound, and the tick repeats
                // only while bindCpuTime returns true.
                if (activity.clickedCpuApp == null || activity.headerView == null) {
                    activity.clickedCpuApp = null;
                    activity.headerView = null;
                } else {
                    boolean alive = AbnormalDetectionUtils.DetectionTextHelper.bindCpuTime(activity, activity.headerView, activity.clickedCpuApp);
                    if (alive) {
                        sendEmptyMessageDelayed(11, 1000);
                    }
                }
                break;
            }
            case 12: {
                activity.resetItemState(msg.obj);
                break;
            }
            case 13: {
                FloatGuideList.getInstance().dismissAll();
                break;
            }
            case 14: {
                // msg.obj must be a Boolean here; any other type makes the cast throw, and null
                // makes the unboxing throw.
                activity.showResultPage(((Boolean)msg.obj).booleanValue());
                break;
            }
            default: {
                super.handleMessage(msg);
                break;
            }
        }
    }
}
