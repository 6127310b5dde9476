/*
 * Long-press handler for the process list that offers to add a process to the ignore list. For a
 * ProcessModel row it shows IgnoreDialogHelper with the process name, package name and a message
 * string, and attaches an IgnoreConfirmListener that acts on confirmation.
 */
package com.alterel.function.boost;

import android.view.View;
import android.widget.AdapterView;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.boost.ui.IgnoreDialogHelper;
import com.cmcm.lite.R;

/**
 * 列表长按监听对象,可以长按加入白名单
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ProcessManagerActivity activity;

    ItemLongClickListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false for a missing list or a non-process item leaves the long press
        // unconsumed, so header rows get no dialog.
        if (activity.processListView == null)
            return false;
        Object holder = activity.processListView.getListView().getItemAtPosition(position);
        if (holder == null || !(holder instanceof ProcessModel)) {
            return false;
        }

        ProcessModel info = (ProcessModel) holder;
        if (info == null) {
            return false;
        }

        String msg = activity.getString(R.string.boost_tag_pm_longclick_ignore);

        IgnoreDialogHelper.show(activity, info.getProcessName(), info.getPackageName(),
                msg, new IgnoreConfirmListener(this, info, position));
        // True marks the long press as consumed; the removal happens only when the dialog's
        // confirm listener runs.
        return true;
    }
}
