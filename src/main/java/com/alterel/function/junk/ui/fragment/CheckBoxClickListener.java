/*
 * Click handler for group check boxes in the clean list. When the clicked view is a CheckBox
 * tagged with its JunkItem, it passes that item and the inverse of the box's current checked state
 * to the adapter. Clicks on other views or on untagged boxes are ignored.
 */
package com.alterel.function.junk.ui.fragment;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    final JunkCleanFragment.JunkListAdapter owner;

    CheckBoxClickListener(JunkCleanFragment.JunkListAdapter adapter) {
        owner = adapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view instanceof CheckBox) {
            Object tag = view.getTag();
            Boolean checked = !((CheckBox) view).isChecked();
            if (tag != null && (tag instanceof JunkItem)) {
                owner.onGroupCheckClicked((JunkItem) tag, checked);
            }
        }
    }
}
