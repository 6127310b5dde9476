/*
 * Swipe callback for the process list that turns selection, swipe and dismiss events into activity
 * updates. Each selection, swipe and list change sends a JunkBoostActionReport. A swipe either
 * dismisses the row at once or first asks through menuHelper. After rows are dismissed,
 * onListChanged shrinks processCount and the adapter and posts a message for each row to the
 * activity handler. onAnimationsCancelled then marks the result ready, fades in the top area and
 * refreshes the memory watcher.
 */
package com.alterel.function.boost;

import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.boost.ui.LockAndDimissListTouchListener;
import com.alterel.function.main.report.JunkBoostActionReport;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.IMemoryWatcher;
import com.alterel.synipc.ServiceRegistry;

/**
 * 列表默认监听器
 */
class ProcessListListener implements LockAndDimissListTouchListener.SwipeCallback {

    final ProcessManagerActivity activity;

    ProcessListListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // Without a handler the item is checked directly. With one, message 2 carries the position
        // in arg1, so the check is done later by the handler.
        if (activity.handler != null) {
            activity.handler.sendMessage(activity.handler.obtainMessage(
                    2, position,
                    0));
        } else {
            activity.setItemChecked(position, true);
        }
        new JunkBoostActionReport()
                .setPtype((byte) 2)
                .setTargetType((byte) 2)
                .setClickType((byte) 5)
                .report();

    }

    @Override
    public void onItemSwiped(View l, View r, View iconView, View iconTop, int position) {
        new JunkBoostActionReport()
                .setPtype((byte) 2)
                .setTargetType((byte) 2)
                .setClickType((byte) 10)
                .report();

        if (activity.processAdapter != null && activity.menuHelper != null) {
            ProcessModel pkg = activity.processAdapter.getProcess(position);
            if (pkg != null) {
                // Enabled processes and processes scored 4 or 5 are dismissed without asking. Any
                // other process goes through showRemoveDialog, which is given the touch listener,
                // the views and the position.
                if (pkg.isEnabled() || pkg.getScore() == 5 || pkg.getScore() == 4) {
                    activity.listTouchListener.dismissItem(l, r, iconView, position);
                } else {
                    activity.menuHelper.showRemoveDialog(pkg, activity.listTouchListener, l, r, iconView, position);
                }
            }
        }
    }

    @Override
    public void onListChanged(ListView listView, int[] position) {
        new JunkBoostActionReport()
                .setPtype((byte) 2)
                .setTargetType((byte) 2)
                .setClickType((byte) 10)
                .report();
        // Positions are handled in array order, and processCount drops by one for each position.
        for (int pos : position) {
            if (activity.processAdapter != null) {
                activity.processCount--; //发送Handler消息之前先把处理好的数据结构更新好
                // The model is fetched before removeItem so the message can still carry it in obj.
                ProcessModel pkg = activity.processAdapter.getProcess(pos);
                activity.processAdapter.removeItem(pos);
                // Without a handler the adapter removal still happens, but no message is sent.
                if (activity.handler != null) {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = pos;
                    msg.obj = pkg;
                    activity.handler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void onAnimationsCancelled() {
        // resultReady is set before message 13 is sent, so the handler sees the finished state.
        activity.resultReady = true;

        // Any queued message 13 is dropped first so the new one is not doubled.
        activity.handler.removeMessages(13);
        activity.handler.sendEmptyMessage(13);

        //top背景
        AlphaAnimation alphaAnim = new AlphaAnimation(0.1f, 1.0f);
        // Fades the top area from 10% to full opacity over 500 ms; setFillAfter keeps it at full
        // opacity when the animation ends.
        alphaAnim.setDuration(500);
        alphaAnim.setFillAfter(true);
        activity.taskScanParent.startAnimation(alphaAnim);

        activity.numViewController.setState(6);
        // invalidateViews redraws every visible row to match the new state.
        activity.processListView.getListView().invalidateViews();

        //刷新仪表
        IMemoryWatcher watcher = (IMemoryWatcher) BinderServiceManager.getInstance().getService(ServiceRegistry.memoryWatcherName);
        if (watcher != null) {
            try {
                watcher.onMemoryChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All three swipe checks return true, so every row can be swiped at any position.
     */
    @Override
    public boolean canSwipe() {
        return true;
    }

    @Override
    public boolean canSwipeItem(int position) {
        return true;
    }

    @Override
    public boolean canSwipeAt(int position) {
        return true;
    }
}
