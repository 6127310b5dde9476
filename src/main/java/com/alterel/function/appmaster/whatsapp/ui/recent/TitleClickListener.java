/*
 * Handles the title bar: back finishes the activity, and the menu icon opens the select-all popup
 * anchored at the title's right part.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import com.alterel.ui.widget.CommonTitleLayout;
import com.cmcm.lite.R;

class TitleClickListener implements CommonTitleLayout.OnTitleClickListener {
    final WhatsAppMediaRecentActivity activity;

    TitleClickListener(WhatsAppMediaRecentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTitleBack() {
        this.activity.finish();
    }

    @Override
    public void onClickTitleMenu() {
        // The label is chosen just before showing so that it matches what SelectAllToggleListener
        // will do: deselect-all when every item is selected, select-all otherwise.
        if (activity.allSelected())
            activity.selectionBar.setSelectText(activity.getString(R.string.whatsapp_all_deselect));
        else
            activity.selectionBar.setSelectText(activity.getString(R.string.whatsapp_all_select));
        activity.selectionBar.showAt(activity.titleLayout.getRightPart());
    }
}
