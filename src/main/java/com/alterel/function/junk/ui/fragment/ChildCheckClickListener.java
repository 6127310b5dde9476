package com.alterel.function.junk.ui.fragment;

import android.view.View;

/**
 * A child row's check box toggles that record's check.
 */
class ChildCheckClickListener implements View.OnClickListener {
    final JunkCleanFragment.JunkListAdapter adapter;
    final Boolean checked;
    final int category;
    final int groupPosition;
    final int childPosition;

    ChildCheckClickListener(JunkCleanFragment.JunkListAdapter adapter, Boolean checked, int category, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.checked = checked;
        this.category = category;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        this.adapter.onChildCheckClicked(this.groupPosition, this.childPosition);
    }
}
