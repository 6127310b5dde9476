/*
 * Handles taps on the process list. It records the tapped position and view on the activity, then
 * either acts on a header item or opens the detail dialog for a process row.
 */
package com.alterel.function.boost;

import android.view.View;
import android.widget.AdapterView;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.abnormal.ui.AbnormalDetectionUtils;

/**
 * 点击列表子项监听器
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final ProcessManagerActivity activity;

    ItemClickListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // These are stored before any check, so even a tap on a null or unhandled item updates
        // clickedPosition and selectedView.
        activity.clickedPosition = position;
        activity.selectedView = view;

        Object holder = activity.processListView.getListView().getItemAtPosition(position);
        if (holder == null)
            return;
        // Header rows are checked first, because their items are Integer type codes rather than
        // ProcessModel.
        if (activity.processAdapter != null && activity.processAdapter.isHeaderItem(position)) {
            if (holder instanceof Integer) {
                int type = (Integer) holder;
                switch (type) {
                    // Only code 1 opens a screen, starting the notify activity with argument 0;
                    // any other code does nothing.
                    case 1:
                        AbnormalDetectionUtils.NotifyLauncher
                                .startNotifyActivity(activity, 0);
                        break;
                    default:
                        break;
                }
            }
        } else if (holder instanceof ProcessModel) {
            ProcessModel info = (ProcessModel) holder;
            if (info != null) {
                // The raw list position is passed on unchanged, with header rows still counted.
                activity.menuHelper.showProcessDetailDialog(view, info, position);
            }
        }
    }
}
