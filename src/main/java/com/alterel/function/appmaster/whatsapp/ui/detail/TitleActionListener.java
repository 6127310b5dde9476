/*
 * Handles the title bar. Back closes the activity, and the menu button opens the all-select popup
 * under the title's right part with a label matching the current selection.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import com.alterel.function.appmaster.whatsapp.scan.WhatsappScanner;
import com.alterel.ui.widget.CommonTitleLayout;
import com.cmcm.lite.R;

class TitleActionListener implements CommonTitleLayout.OnTitleClickListener {

    final WhatsAppMediaDetailActivity activity;

    TitleActionListener(WhatsAppMediaDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClickTitleBack() {
        activity.finish();
    }

    @Override
    public void onClickTitleMenu() {
        // The current tab is known only through the activity's string, which must equal the outbox
        // tab tag exactly.
        boolean outboxTabShown = activity.currentTab.equals("WhatsAppDetailOutbox");
        // If the scanner reports every item of this media type in the shown tab as checked, the
        // popup offers deselect-all; otherwise it offers select-all.
        if (WhatsappScanner.getInstance().isAllChecked(activity.mediaType, outboxTabShown)) {
            activity.popupMenu.setSelectText(activity.getString(R.string.whatsapp_all_deselect));
        } else {
            activity.popupMenu.setSelectText(activity.getString(R.string.whatsapp_all_select));
        }
        activity.popupMenu.showAt(activity.titleLayout.getRightPart());
    }
}
